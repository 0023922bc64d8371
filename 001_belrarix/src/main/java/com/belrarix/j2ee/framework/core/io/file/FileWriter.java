/*
 * Writes text to a file in a given charset. Every I/O failure becomes a WriteFileSystemException
 * that names the file.
 */
package com.belrarix.j2ee.framework.core.io.file;

import com.belrarix.j2ee.framework.core.charset.Charset;
import com.belrarix.j2ee.framework.core.exception.WriteFileSystemException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 按字符集写文本文件, 失败时抛出 {@link WriteFileSystemException}
 */
public class FileWriter {

	private File file;

	private Writer writer;

	public FileWriter(File file, String charsetName) {
		this.file = file;
		try {
			// FileOutputStream truncates an existing file. An unknown charset name fails here as
			// an IOException too.
			this.writer = new OutputStreamWriter(new FileOutputStream(file), charsetName);
		} catch (IOException e) {
			throw new WriteFileSystemException("Cannot write file " + file, e);
		}
	}

	public FileWriter(File file, Charset charset) {
		this(file, charset.getCharset());
	}

	public void write(String text) {
		try {
			writer.write(text);
		} catch (IOException e) {
			throw new WriteFileSystemException("Cannot write file " + file, e);
		}
	}

	/**
	 * 写一行文本(带换行符)
	 */
	public void writeln(String text) {
		// Uses the platform line separator, so output differs between systems, for example "\r\n"
		// on Windows and "\n" on Linux.
		write(text + LINE_SEPARATOR);
	}

	public void flush() {
		try {
			writer.flush();
		} catch (IOException e) {
			throw new WriteFileSystemException("Cannot write file " + file, e);
		}
	}

	public void close() {
		try {
			writer.close();
		} catch (IOException e) {
			throw new WriteFileSystemException("Cannot write file " + file, e);
		}
	}

	public File getFile() {
		return file;
	}

	/**
	 * Static, so it is set when the class initializes, before any instance can call writeln.
	 */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
}
