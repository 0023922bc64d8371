/*
 * Static null and emptiness checks for strings, collections, maps and arrays, plus tests for
 * numeric text and for strings that spell a true value; the class is abstract and is used only
 * through its static methods.
 */
package com.belrarix.j2ee.framework.core.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 对象为空、数字、真值等类型判断
 */
public abstract class TypeChecker {

	private static final String[] SPECIAL_TRUE_VALUES = new String[] { "true", "yes", "y", "on", "1" };

	public static boolean isNull(Object object) {
		return object == null;
	}

	/**
	 * 字符串为null或去除首尾空白后为空
	 */
	public static boolean isEmpty(CharSequence text) {
		// Whitespace-only text counts as empty, so "  " returns true.
		return text == null || text.toString().trim().length() == 0;
	}

	public static boolean isEmpty(Collection collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Map map) {
		return map == null || map.isEmpty();
	}

	public static boolean isEmpty(Object[] arrays) {
		return arrays == null || arrays.length == 0;
	}

	/**
	 * 判断对象是否为空：null、空字符串、空集合、空Map或空数组
	 */
	public static boolean isEmptyObject(Object object) {
		if (object == null) return true;
		if (object instanceof CharSequence) return isEmpty((CharSequence) object);
		if (object instanceof Collection) return ((Collection) object).isEmpty();
		if (object instanceof Map) return ((Map) object).isEmpty();
		// Reflection also covers primitive arrays such as int[]; any other type, including a
		// Number, is never empty.
		if (object.getClass().isArray()) return Array.getLength(object) == 0;
		return false;
	}

	/**
	 * 数组为空或者数组中的每一项都为空
	 */
	public static boolean isEmptyStringArrays(String[] arrays) {
		// True for null, for a zero-length array, or when every item is null or blank, e.g. {null,
		// " "}.
		if (isEmpty(arrays)) return true;
		for (String item : arrays) {
			if (!isEmpty(item)) return false;
		}
		return true;
	}

	/**
	 * 是否为数字：Number对象或者数字格式的字符串(可带负号和小数)
	 */
	public static boolean isBlueNumber(Object object) {
		if (object instanceof Number) return true;
		if (object == null) return false;
		// Accepts an optional sign, digits and an optional fraction: "-3.14" and " 42 " match, but
		// "1e5", ".5" and "1." do not.
		return String.valueOf(object).trim().matches("[-+]?\\d+(\\.\\d+)?");
	}

	/**
	 * 是否为表示真值的字符串：true、yes、y、on、1(不区分大小写)
	 */
	public static boolean isSpecialTrue(String value) {
		if (isEmpty(value)) return false;
		for (String trueValue : SPECIAL_TRUE_VALUES) {
			// Ignores case and surrounding spaces, so " Yes " is true and "2" is false.
			if (trueValue.equalsIgnoreCase(value.trim())) return true;
		}
		return false;
	}
}
