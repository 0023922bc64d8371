/*
 * Holds common SimpleDateFormat patterns as shared constants and rewrites loosely typed patterns
 * into SimpleDateFormat letters. Instances for any other pattern are cached by a synchronized
 * lookup. Each instance keeps only its pattern text and builds a fresh formatter when asked.
 */
package com.belrarix.j2ee.framework.core.utils.support;

import com.belrarix.j2ee.framework.core.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.springframework.util.Assert;

public class DateTimeFormat {

	public static final DateTimeFormat YYYY = new DateTimeFormat("yyyy");
	public static final DateTimeFormat YYYY_MM = new DateTimeFormat("yyyy-MM");
	public static final DateTimeFormat MM = new DateTimeFormat("MM");
	public static final DateTimeFormat MMDD = new DateTimeFormat("MMdd");
	public static final DateTimeFormat YYYY_MM_DD = new DateTimeFormat("yyyy-MM-dd");
	public static final DateTimeFormat YYYY_MM_DD_HH_MM = new DateTimeFormat("yyyy-MM-dd HH:mm");
	public static final DateTimeFormat YYYY_MM_DD_HH_MM_SS = new DateTimeFormat("yyyy-MM-dd HH:mm:ss");
	public static final DateTimeFormat YYYYMMDDHHMMSS_CHINESE = new DateTimeFormat("yyyy年MM月dd日HH时mm分ss秒");
	public static final DateTimeFormat YYYYMMDDHHMM_CHINESE = new DateTimeFormat("yyyy年MM月dd日HH时mm分");
	public static final DateTimeFormat YYYYMMDD_CHINESE = new DateTimeFormat("yyyy年MM月dd日");
	public static final DateTimeFormat YYYY_MM_DD_HH_MM_SS_SSS = new DateTimeFormat("yyyy-MM-dd HH:mm:ss.SSS");
	public static final DateTimeFormat YYYYMMDD = new DateTimeFormat("yyyyMMdd");
	public static final DateTimeFormat YYYYSLASHMMSLASHDD = new DateTimeFormat("yyyy/MM/dd");
	public static final DateTimeFormat YYYYMMSLASHDD = new DateTimeFormat("yyyyMM/dd");
	
	public static final DateTimeFormat HH = new DateTimeFormat("HH");
	public static final DateTimeFormat HH_MM = new DateTimeFormat("HH:mm");
	public static final DateTimeFormat HH_MM_SS = new DateTimeFormat("HH:mm:ss");
	public static final DateTimeFormat HH_MM_SS_SSS = new DateTimeFormat("HH:mm:ss.SSS");
	
	public static final DateTimeFormat YYYYMMDDHHMMSS = new DateTimeFormat("yyyyMMddHHmmss");
	
	/**
	 * The order of the replacements matters. m becomes M first, and then M after a colon turns
	 * back into minutes. Likewise S becomes s before s after a dot turns back into milliseconds.
	 * Example: YYYY-MM-DD hh:mm:SS becomes yyyy-MM-dd HH:mm:ss. Spring's Assert.hasLength rejects
	 * a null or empty pattern with IllegalArgumentException.
	 */
	public static String resolveDateTimeFormat(String dateFormat){
		Assert.hasLength(dateFormat);
		dateFormat = StringUtils.replaceAll(dateFormat, "Y", "y");
		dateFormat = StringUtils.replaceAll(dateFormat, "m", "M");
		dateFormat = StringUtils.replaceAll(dateFormat, "D", "d");
		dateFormat = StringUtils.replaceAll(dateFormat, "h", "H");
		dateFormat = StringUtils.replaceAll(dateFormat, ":MM", ":mm");
		dateFormat = StringUtils.replaceAll(dateFormat, "S", "s");
		dateFormat = StringUtils.replaceAll(dateFormat, ".sss", ".SSS");
		return dateFormat;
	}
	
	private DateTimeFormat(String format) {
		super();
		this.format = format;
	}

	/**
	 * Building a new formatter on each call means callers never share one SimpleDateFormat, which
	 * is not thread-safe.
	 */
	public SimpleDateFormat getSimpleDateFormat() {
		return new SimpleDateFormat(this.format);
	}
	private String format;
	
	private static final Map<String,DateTimeFormat> container = new HashMap<String, DateTimeFormat>();
	
	/**
	 * The constants above are never put in this map, so getDateTimeFormat("yyyy") returns a
	 * different object than YYYY. It still returns the same object on every later call with that
	 * pattern.
	 */
	public synchronized static DateTimeFormat getDateTimeFormat(String format){
		format = StringUtils.trimToEmpty(format);
		if(!container.containsKey(format)){
			container.put(format, new DateTimeFormat(format));
		}
		return container.get(format);
	}

	public String getFormat() {
		return format;
	}
}
