/*
 * QR code contract: encode text to a string (sized or with a logo) or to a stream, and decode from
 * a file path or an input stream.
 */
package com.belrarix.j2ee.framework.core.io.qrc;

import java.io.InputStream;
import java.io.OutputStream;

public interface ImageQRCodeClient {

	public String encode(String contentStr, String width, String height);

	public String decode(String filePath, String charset, String hints);

	public String decode(String filePath, String charset);

	public String decode(InputStream inputStream);

	public void encode(String text, OutputStream out);

	String encode(String text, String logoPath);
	
}
