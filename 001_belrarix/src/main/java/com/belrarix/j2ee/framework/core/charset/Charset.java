package com.belrarix.j2ee.framework.core.charset;

/**
 * 字符集, 持有编码名称(如 UTF-8, GBK)
 */
public class Charset {

	private final String charset;

	public Charset(String charset) {
		this.charset = charset;
	}

	/**
	 * @return 编码名称
	 */
	public String getCharset() {
		return charset;
	}

}
