/*
 * Line-by-line text reader over a stream in a given charset. hasNext reads one line ahead into
 * nextLine, and readLine hands it out and clears it.
 */
package com.belrarix.j2ee.framework.core.io.file;

import com.belrarix.j2ee.framework.core.charset.Charset;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 按字符集逐行读取文本: hasNext 读入下一行, readLine 取出该行
 */
public class FileReader {

	private BufferedReader reader;

	private String nextLine;

	public FileReader(InputStream inputStream, Charset charset) {
		try {
			this.reader = new BufferedReader(new InputStreamReader(inputStream, charset.getCharset()));
		} catch (IOException e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	/**
	 * 读入下一行(每次调用前移一行)
	 */
	public boolean hasNext() {
		try {
			// Each call consumes a line: calling hasNext twice without readLine skips one line.
			nextLine = reader.readLine();
		} catch (IOException e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
		return nextLine != null;
	}

	/**
	 * @return hasNext 读入的行, 尚未读入时读下一行; 没有时为 null
	 */
	public String readLine() {
		// readLine also works without hasNext by reading a line itself. At end of input it returns
		// null.
		if (nextLine == null)
			hasNext();
		String line = nextLine;
		// Clearing the buffered line makes the next readLine fetch a new line instead of returning
		// this one again.
		nextLine = null;
		return line;
	}

	public void close() {
		try {
			reader.close();
		} catch (IOException e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}
}
