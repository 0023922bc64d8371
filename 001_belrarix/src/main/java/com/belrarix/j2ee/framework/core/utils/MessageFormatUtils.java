/*
 * Replaces named placeholders in a pattern with values from a Map, delegating {key,type,style}
 * forms to MessageFormat.
 */
package com.belrarix.j2ee.framework.core.utils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;

/**
 * 按名称键格式化消息的工具类
 */
public abstract class MessageFormatUtils {

	/**
	 * 用Map中的值替换模式中的{键}，如 "appid={appId}" 与 {appId:"wx1"} 得到 "appid=wx1"；
	 * {键,类型,样式} 按 {@link MessageFormat} 的规则和地区格式化，Map中没有的键原样保留
	 */
	public static String formatAsNameKeysArguments(String pattern, Map<String, ?> arguments, Locale locale) {
		// A null pattern or an empty Map returns the pattern unchanged.
		if (pattern == null || TypeChecker.isEmpty(arguments)) return pattern;
		StringBuilder sb = new StringBuilder(pattern.length());
		int start = 0;
		int open;
		// Example: "n={n,number,#.0}" with n=3 gives the element "n,number,#.0", key n, format
		// "{0,number,#.0}", and the result "n=3.0".
		while ((open = pattern.indexOf('{', start)) >= 0) {
			int close = pattern.indexOf('}', open);
			// An unclosed brace ends the scan; the remainder is appended verbatim.
			if (close < 0) break;
			String element = pattern.substring(open + 1, close);
			String key = StringUtils.substringBefore(element, ",").trim();
			sb.append(pattern, start, open);
			// For an unknown key only the brace is emitted and the scan resumes after it, so
			// "{x{a}}" with a known gives "{x" plus the value of a plus "}".
			if (!arguments.containsKey(key)) {
				sb.append('{');
				start = open + 1;
				continue;
			}
			if (element.indexOf(',') < 0) {
				// A plain {key} appends the value as text; null appears as "null".
				sb.append(arguments.get(key));
			} else {
				String format = "{0," + StringUtils.substringAfter(element, ",") + "}";
				sb.append(new MessageFormat(format, locale).format(new Object[] { arguments.get(key) }));
			}
			start = close + 1;
		}
		return sb.append(pattern.substring(start)).toString();
	}
}
