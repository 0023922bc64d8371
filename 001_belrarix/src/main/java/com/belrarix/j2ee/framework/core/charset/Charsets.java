/*
 * Holds shared UTF-8 and GBK instances and maps an alias or encoding name to a Charset.
 */
package com.belrarix.j2ee.framework.core.charset;

/**
 * 常用字符集, 以及按别名("global", "chinese")或编码名称取得字符集
 */
public class Charsets {

	public static final Charset UTF_8 = new Charset("UTF-8");

	private static final Charset GBK = new Charset("GBK");

	/**
	 * @param alias "global"(UTF-8), "chinese"(GBK) 或编码名称; 为空时取UTF-8
	 */
	public static Charset getCharsetInstance(String alias) {
		if (alias == null || alias.trim().length() == 0 || "global".equalsIgnoreCase(alias.trim())) {
			return UTF_8;
		}
		if ("chinese".equalsIgnoreCase(alias.trim())) {
			return GBK;
		}
		// Other names are checked by the JDK and replaced with its canonical name, e.g. "utf8"
		// gives "UTF-8". Unknown names throw, and each call here returns a new instance.
		return new Charset(java.nio.charset.Charset.forName(alias.trim()).name());
	}

	private Charsets() {
	}

}
