/*
 * Number conversions in which unparseable input becomes zero, plus two-decimal formatting.
 */
package com.belrarix.j2ee.framework.core.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字转换工具类，无法转换时返回0
 */
public abstract class NumberUtils {

	/**
	 * 保留两位小数，如 2 转为 "2.00"
	 */
	public static String formatCurrency(double value) {
		// BigDecimal.valueOf uses the double's shortest decimal form, so 2.675 becomes "2.68" and
		// does not follow its binary value.
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static double parseDouble(String value) {
		// Trimming first lets " 3.5 " parse; null, blank or unparseable text gives 0.0 from
		// commons-lang.
		return org.apache.commons.lang.math.NumberUtils.toDouble(StringUtils.trimToEmpty(value));
	}

	public static int parseInt(String value) {
		return org.apache.commons.lang.math.NumberUtils.toInt(StringUtils.trimToEmpty(value));
	}

	public static long parseLong(String value) {
		return org.apache.commons.lang.math.NumberUtils.toLong(StringUtils.trimToEmpty(value));
	}

	/**
	 * 把数字或数字字符串转换为Number，无法转换时返回0
	 */
	public static Number toNumber(Object value) {
		if (value instanceof Number) return (Number) value;
		String text = StringUtils.trimToEmpty(value == null ? null : String.valueOf(value));
		// Text accepted by TypeChecker.isBlueNumber becomes a BigDecimal; any other text,
		// including null or blank, gives Integer 0.
		return TypeChecker.isBlueNumber(text) ? new BigDecimal(text) : Integer.valueOf(0);
	}
}
