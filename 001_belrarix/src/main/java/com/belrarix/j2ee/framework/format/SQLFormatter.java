/*
 * Reformats SQL for logs by cutting it into quoted literals, which are copied unchanged, and the
 * text between them, where formatText collapses whitespace and puts clauses and AND/OR conditions
 * on new lines.
 */
package com.belrarix.j2ee.framework.format;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SQL格式化(用于日志): 合并空白, 主要子句(SELECT, FROM, WHERE, JOIN, GROUP BY...)前换行, AND/OR 换行缩进.
 * 引号中的内容保持不变.
 */
public class SQLFormatter implements Formatter {

	/**
	 * Single-quoted strings may contain doubled quotes such as 'it''s'; double quotes and
	 * backticks have no escape.
	 */
	private static final Pattern Quoted = Pattern.compile("'(?:[^']|'')*'|\"[^\"]*\"|`[^`]*`");

	private static final Pattern Clause = Pattern.compile("(?i)\\s*\\b(SELECT|FROM|WHERE|GROUP BY|ORDER BY|HAVING"
			+ "|(?:(?:LEFT|RIGHT|FULL)(?: OUTER)?|INNER|CROSS) JOIN|JOIN|UNION(?: ALL)?|INSERT INTO|VALUES|UPDATE|SET|DELETE FROM|LIMIT)\\b\\s*");

	private static final Pattern Condition = Pattern.compile("(?i)\\s*\\b(AND|OR)\\b\\s*");

	@Override
	public String format(String sql) {
		if (sql == null) {
			return null;
		}
		StringBuilder formatted = new StringBuilder();
		Matcher quoted = Quoted.matcher(sql);
		int start = 0;
		while (quoted.find()) {
			formatted.append(formatText(sql.substring(start, quoted.start()))).append(quoted.group());
			start = quoted.end();
		}
		formatted.append(formatText(sql.substring(start)));
		return formatted.toString().trim();
	}

	private String formatText(String text) {
		// Collapsing whitespace first lets "GROUP   BY" match the single-space patterns. For
		// example, "select a from t where x=1 and y=2" becomes "select a", "from t", "where x=1"
		// and "    and y=2" on separate lines, keeping the original case.
		text = text.replaceAll("\\s+", " ");
		text = Clause.matcher(text).replaceAll("\n$1 ");
		return Condition.matcher(text).replaceAll("\n    $1 ");
	}

}
