/*
 * Adapts a servlet response into a plain OutputStream while keeping the request reachable. Storage
 * code receiving only a stream can then still read request headers.
 */
package com.belrarix.j2ee.framework.core.io;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 写到 HTTP 响应的输出流, 同时持有请求(供断点续传读取 Range 等请求头)
 */
public class ResponseOutputStream extends OutputStream {

	private HttpServletRequest request;

	private OutputStream outputStream;

	public ResponseOutputStream(HttpServletRequest request, HttpServletResponse response) throws IOException {
		this.request = request;
		// The servlet stream is fetched once at construction. After that, getWriter on the same
		// response is no longer usable.
		this.outputStream = response.getOutputStream();
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	@Override
	public void write(int b) throws IOException {
		outputStream.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// Passes bulk writes straight through; without this override OutputStream would write one
		// byte at a time.
		outputStream.write(b, off, len);
	}

	@Override
	public void flush() throws IOException {
		outputStream.flush();
	}

	@Override
	public void close() throws IOException {
		outputStream.close();
	}
}
