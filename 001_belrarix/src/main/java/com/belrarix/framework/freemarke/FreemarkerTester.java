/*
 * main builds a FreeMarker Configuration at the 2.3.22 feature level, sets the China locale, and
 * makes utf-8 both the default template encoding and the encoding used for that locale.
 */
package com.belrarix.framework.freemarke;

import freemarker.template.Configuration;

import java.util.Locale;

public class FreemarkerTester {
	static final String utf8 = "utf-8";
	static final String tFtl = "t.ftl";
	static final String tEnFtl = "t_en.ftl";
	static final String tUtf8Ftl = "t-utf8.ftl";
	static final Integer custLookupCond = 123;
	public static void main(String[] args){
		Configuration cfg = new Configuration(Configuration.VERSION_2_3_22);
	    cfg.setLocale(Locale.CHINA);
	    cfg.setDefaultEncoding(utf8);
	    cfg.setEncoding(Locale.CHINA,utf8);
	}
}
