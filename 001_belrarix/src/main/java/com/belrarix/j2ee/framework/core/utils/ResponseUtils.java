/*
 * Writes byte downloads and text bodies to an HttpServletResponse, converting every failure to the
 * framework's base exception. The download path encodes the file name for the Content-disposition
 * header in a form chosen from the User-Agent.
 */
package com.belrarix.j2ee.framework.core.utils;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 向HttpServletResponse输出内容
 */
public class ResponseUtils {

	private static final String Default_Charset = "UTF-8";

	private ResponseUtils() {
	}

	/**
	 * 按浏览器类型编码下载文件名, 用于 Content-disposition 头: IE/Edge 用URL编码, 其他浏览器按字符集转为ISO-8859-1
	 */
	public static String getResolvedFileName(HttpServletRequest request, String fileName, String charset) {
		// A null or empty charset falls back to UTF-8.
		if (charset == null || charset.length() == 0) {
			charset = Default_Charset;
		}
		String userAgent = request.getHeader("User-Agent");
		// Uppercased so that the substring checks ignore case; a missing header matches none of
		// them.
		userAgent = userAgent == null ? "" : userAgent.toUpperCase();
		try {
			if (userAgent.contains("MSIE") || userAgent.contains("TRIDENT") || userAgent.contains("EDGE")) {
				// URLEncoder turns spaces into '+', which these agents would show literally, so
				// "my file.txt" becomes "my%20file.txt".
				return URLEncoder.encode(fileName, charset).replace("+", "%20");
			}
			// The name's bytes in charset are reinterpreted one byte per char as ISO-8859-1, so
			// the header carries the raw charset bytes.
			return new String(fileName.getBytes(charset), "ISO-8859-1");
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	/**
	 * 以附件形式输出字节内容
	 */
	public static void write(String contentType, String fileName, byte[] content, String charset, HttpServletRequest request,
			HttpServletResponse response) {
		try {
			response.setContentType(contentType);
			if (charset != null && charset.length() > 0) {
				// Applied only when given; otherwise the container's default stays in effect.
				response.setCharacterEncoding(charset);
			}
			// The encoded name follows filename= without quotes.
			response.setHeader("Content-disposition", "attachment;filename=" + getResolvedFileName(request, fileName, charset));
			// The length is taken from the byte array; the stream is flushed but not closed.
			response.setContentLength(content.length);
			OutputStream os = response.getOutputStream();
			os.write(content);
			os.flush();
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	/**
	 * 输出文本内容
	 */
	public static void write(String contentType, String charset, String text, HttpServletResponse response) {
		try {
			response.setContentType(contentType);
			if (charset != null && charset.length() > 0) {
				response.setCharacterEncoding(charset);
			}
			// getWriter comes after setCharacterEncoding because a writer already obtained keeps
			// its earlier encoding.
			PrintWriter writer = response.getWriter();
			writer.write(text);
			writer.flush();
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

}
