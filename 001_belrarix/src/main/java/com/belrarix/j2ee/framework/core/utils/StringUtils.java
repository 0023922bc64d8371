/*
 * Extends commons-lang StringUtils with helpers for separator-delimited lists, key/value strings,
 * placeholders, wildcard matching and width-weighted truncation. Several methods are thin aliases
 * for inherited ones such as countMatches, join, replace, repeat and capitalize. Splitting goes
 * through splitBySeparator, which keeps empty tokens and maps null to an empty array; contains,
 * containsIgnoreCase, splitBySeparators and splitSortHashMapByGroupKey build on it. Property-based
 * joins read values with BeanUtils.getPropertyObject, so a getter or a bare field both work.
 */
package com.belrarix.j2ee.framework.core.utils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

import com.belrarix.j2ee.framework.core.collections.SortHashMap;
import com.belrarix.j2ee.framework.core.reflect.BeanUtils;

/**
 * 字符串工具类，在commons-lang的StringUtils基础上增加拆分、拼接、替换等方法
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {

	/**
	 * 在字符串前面补充字符到指定长度，如appendBeforeCharToLength("5","0",2)返回"05"
	 */
	public static String appendBeforeCharToLength(String text, String pad, int length) {
		// The text is trimmed first, so null becomes all padding; text already longer than length
		// is returned trimmed and is not cut, e.g. ("123","0",2) gives "123".
		return leftPad(trimToEmpty(text), length, pad);
	}

	/**
	 * 判断以分隔符分开的列表字符串中是否包含某一项
	 */
	public static boolean contains(String items, String item, String separator) {
		for (String value : splitBySeparator(items, separator)) {
			// Both sides are trimmed, so "a, b" contains " b"; a null item compares as empty and
			// therefore matches an empty entry such as the one in "a,,b".
			if (equals(value.trim(), trimToEmpty(item))) return true;
		}
		return false;
	}

	/**
	 * 判断以分隔符分开的列表字符串中是否包含某一项，不区分大小写
	 */
	public static boolean containsIgnoreCase(String items, String item, String separator) {
		for (String value : splitBySeparator(items, separator)) {
			if (equalsIgnoreCase(value.trim(), trimToEmpty(item))) return true;
		}
		return false;
	}

	/**
	 * 字段名转换为XML节点名，hump为true时将驼峰名称转换为下划线分隔(userName转为user_name)，否则保持原样
	 */
	public static String convertFieldNameToXmlTagName(String fieldName, boolean hump) {
		// If hump is false or the name is empty, the input is returned as is.
		if (!hump || isEmpty(fieldName)) return fieldName;
		StringBuilder sb = new StringBuilder(fieldName.length() + 5);
		for (int i = 0; i < fieldName.length(); i++) {
			char c = fieldName.charAt(i);
			// Each capital becomes lowercase with an underscore before it except at index 0:
			// UserName gives user_name and URLPath gives u_r_l_path.
			if (Character.isUpperCase(c)) {
				if (i > 0) sb.append('_');
				sb.append(Character.toLowerCase(c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 目标字符串在文本中出现的次数
	 */
	public static int countsByTarget(String text, String target) {
		return countMatches(text, target);
	}

	/**
	 * 目标字符串在文本中出现的次数，不区分大小写
	 */
	public static int countsIngoreCaseByTarget(String text, String target) {
		// lowerCase tolerates null; countMatches returns 0 for null or empty input.
		return countMatches(lowerCase(text), lowerCase(target));
	}

	/**
	 * 目标字符串在文本中出现的次数
	 */
	public static int getOccuredCounts(String text, String target) {
		return countMatches(text, target);
	}

	/**
	 * 将Map拼接为字符串，如 k1:v1;k2:v2
	 */
	public static String getMapGroupItemBunch(Map map, String keyValueSeparator, String groupSeparator) {
		if (TypeChecker.isEmpty(map)) return "";
		StringBuilder sb = new StringBuilder();
		for (Object key : map.keySet()) {
			if (sb.length() > 0) sb.append(groupSeparator);
			// Entries follow the map's key order; null keys or values print as "null".
			sb.append(key).append(keyValueSeparator).append(map.get(key));
		}
		return sb.toString();
	}

	/**
	 * 用分隔符拼接集合中的各项
	 */
	public static String getStringBunch(Collection items, String separator) {
		return join(items, separator);
	}

	/**
	 * 用分隔符拼接数组中的各项
	 */
	public static String getStringBunch(Object[] items, String separator) {
		return join(items, separator);
	}

	/**
	 * 用分隔符拼接对象各属性的值
	 */
	public static String getStringBunchByObjectFieldNames(Object target, String separator, String... fieldNames) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fieldNames.length; i++) {
			if (i > 0) sb.append(separator);
			// A null property value is appended as the text "null".
			sb.append(BeanUtils.getPropertyObject(target, fieldNames[i]));
		}
		return sb.toString();
	}

	/**
	 * 用分隔符拼接对象各字段的值
	 */
	public static String getStringBunchByObjectFieldNames(Object target, String separator, Field[] fields) {
		String[] fieldNames = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			// Only the names are used; values are then read through BeanUtils, so a getter takes
			// precedence over the field itself.
			fieldNames[i] = fields[i].getName();
		}
		return getStringBunchByObjectFieldNames(target, separator, fieldNames);
	}

	/**
	 * 截取文本到最大长度之内(非ASCII字符按wideCharLength计算长度)，被截断时加上后缀
	 */
	public static String getStringContextWithinLength(String text, double wideCharLength, int maxLength, String suffix) {
		if (text == null) return "";
		// Weighted length: with wideCharLength 2, "中文ab" weighs 2+2+1+1 = 6; text within maxLength
		// is returned untouched and without the suffix.
		if (getWeightedLength(text, wideCharLength) <= maxLength) return text;
		// Room left for text once the suffix is reserved; if the suffix alone exceeds maxLength,
		// the limit is negative and only the suffix is returned.
		double limit = maxLength - getWeightedLength(trimToEmpty(suffix), wideCharLength);
		double length = 0;
		int i = 0;
		for (; i < text.length(); i++) {
			length += text.charAt(i) > 0xFF ? wideCharLength : 1;
			// Breaks before the overflowing character is kept: "abcdef" with maxLength 4 and
			// suffix ".." gives limit 2, stops at i=2, and returns "ab..".
			if (length > limit) break;
		}
		return text.substring(0, i) + trimToEmpty(suffix);
	}

	private static double getWeightedLength(String text, double wideCharLength) {
		double length = 0;
		for (int i = 0; i < text.length(); i++) {
			length += text.charAt(i) > 0xFF ? wideCharLength : 1;
		}
		return length;
	}

	public static String lowerStartChar(String text) {
		return uncapitalize(text);
	}

	public static String upperStartChar(String text) {
		return capitalize(text);
	}

	/**
	 * 通配符匹配，*匹配任意字符，?匹配单个字符
	 */
	public static boolean match(String text, String wildcard) {
		// A null on either side never matches.
		if (text == null || wildcard == null) return false;
		StringBuilder regex = new StringBuilder();
		// Empty tokens are kept, so leading, trailing or adjacent stars each add ".*"; literal
		// pieces are quoted and each ? becomes ".". For example, "a*b?" becomes \Qa\E.*\Qb\E. and
		// matches "axxbc". An empty wildcard matches only "".
		String[] parts = splitPreserveAllTokens(wildcard, "*");
		for (int j = 0; j < parts.length; j++) {
			if (j > 0) regex.append(".*");
			String[] singles = splitPreserveAllTokens(parts[j], "?");
			for (int i = 0; i < singles.length; i++) {
				if (i > 0) regex.append('.');
				if (singles[i].length() > 0) regex.append(Pattern.quote(singles[i]));
			}
		}
		// DOTALL lets * and ? span line breaks; matches() requires the whole text to match.
		return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(text).matches();
	}

	public static String printArrays(Object[] arrays) {
		return Arrays.toString(arrays);
	}

	public static String printCollections(Collection collection) {
		return String.valueOf(collection);
	}

	public static String repeatChars(String text, int count) {
		return repeat(text, count);
	}

	/**
	 * 按字面替换所有目标字符串(非正则表达式)
	 */
	public static String replaceAll(String text, String target, String replacement) {
		// A literal replacement; a null text is returned as null.
		return replace(text, target, replacement);
	}

	/**
	 * 将文本中open+key+close形式的占位符替换为Map中对应的值，如${name}
	 */
	public static String replaceAll(String text, Map<String, String> values, String open, String close) {
		if (text == null || TypeChecker.isEmpty(values)) return text;
		for (Map.Entry<String, String> entry : values.entrySet()) {
			// Entries apply in the map's iteration order, so a value that itself contains a
			// placeholder may be expanded by a later entry; a null value leaves that placeholder
			// unchanged.
			text = replace(text, open + entry.getKey() + close, entry.getValue());
		}
		return text;
	}

	/**
	 * 按分隔符(整体匹配)拆分字符串，保留空项；null返回空数组
	 */
	public static String[] splitBySeparator(String text, String separator) {
		if (text == null) return ObjectUtils.EMPTY_STRING_ARRAYS;
		// Keeps empty tokens, so "a,,b" with "," gives ["a","","b"].
		return splitByWholeSeparatorPreserveAllTokens(text, separator);
	}

	/**
	 * 按多个分隔符中的任意一个拆分字符串，保留空项；null返回空数组
	 */
	public static String[] splitBySeparators(String text, String... separators) {
		if (text == null) return ObjectUtils.EMPTY_STRING_ARRAYS;
		// With no separators, the whole text is returned as a single element.
		if (TypeChecker.isEmpty(separators)) return new String[] { text };
		for (int i = 1; i < separators.length; i++) {
			// Every other separator is first rewritten to the first one, and then a single split
			// is done: ("a;b,c", ",", ";") becomes "a,b,c" and then [a, b, c].
			text = replace(text, separators[i], separators[0]);
		}
		return splitBySeparator(text, separators[0]);
	}

	/**
	 * 取出每个闭合符号之间的内容，如splitClosure("{a}{b}","{","}")返回["a","b"]
	 */
	public static String[] splitClosure(String text, String open, String close) {
		String[] closures = substringsBetween(text, open, close);
		// substringsBetween returns null when nothing is found or the input is null; that case
		// becomes an empty array.
		return closures == null ? ObjectUtils.EMPTY_STRING_ARRAYS : closures;
	}

	/**
	 * 拆分分组的键值字符串为有序Map，如"k1:v1;k2:v2"
	 */
	public static SortHashMap splitSortHashMapByGroupKey(String text, String groupSeparator, String keyValueSeparator) {
		SortHashMap map = new SortHashMap();
		for (String item : splitBySeparator(text, groupSeparator)) {
			// Empty items are skipped, so a trailing group separator is harmless; an item without
			// keyValueSeparator becomes the key with value "".
			if (TypeChecker.isEmpty(item)) continue;
			map.put(substringBefore(item, keyValueSeparator).trim(), substringAfter(item, keyValueSeparator).trim());
		}
		return map;
	}

	/**
	 * 去除首尾空白，为空时返回默认值
	 */
	public static String trimToEmpty(String text, String defaultValue) {
		// Unlike the inherited one-argument trimToEmpty, this overload returns null when
		// defaultValue is null.
		return TypeChecker.isEmpty(text) ? defaultValue : text.trim();
	}

	/**
	 * 返回第一个不为空的字符串，都为空时返回null
	 */
	public static String getFirstItemVoidEmptyInArrays(String... items) {
		for (String item : items) {
			// Emptiness is judged by TypeChecker.isEmpty; an empty argument list gives null.
			if (!TypeChecker.isEmpty(item)) return item;
		}
		return null;
	}
}
