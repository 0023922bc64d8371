/*
 * Pins the exact strings SqlParserUtils produces for count queries and table names. A plain select
 * becomes COUNT(1) over its FROM and WHERE, with ORDER BY dropped. Grouped or distinct selects are
 * wrapped as a subquery aliased tmp, and the table name comes back without its alias.
 */
package com.belrarix.j2ee.framework.orm.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Count SQL and table names.
 */
public class SqlParserUtilsTest {

	@Test
	public void countSqlKeepsTheFromAndWhereOfAPlainSelect() throws Exception {
		// The output has two spaces after FROM, and the case of string literals is kept, as the
		// 'Bob' and 'BOB' lines show.
		assertEquals("SELECT COUNT(1) FROM  t WHERE x = 1", SqlParserUtils.getCountSql("SELECT * FROM t WHERE x = 1"));
		assertEquals("SELECT COUNT(1) FROM  t WHERE name = 'Bob'", SqlParserUtils.getCountSql("SELECT * FROM t WHERE name = 'Bob'"));
		assertEquals("SELECT COUNT(1) FROM  t WHERE name = 'BOB'", SqlParserUtils.getCountSql("SELECT * FROM t WHERE name = 'BOB'"));
		// A comma join comes back as "a ,b".
		assertEquals("SELECT COUNT(1) FROM  a ,b WHERE a.id = b.id", SqlParserUtils.getCountSql("SELECT a.* FROM a, b WHERE a.id = b.id"));
		// "a AS u" becomes "a u", both joins stay, and ORDER BY u.name is removed.
		assertEquals("SELECT COUNT(1) FROM  a u LEFT JOIN b ON u.id = b.id JOIN c ON c.id = b.id",
				SqlParserUtils.getCountSql("SELECT u.name FROM a AS u LEFT JOIN b ON u.id = b.id JOIN c ON c.id = b.id ORDER BY u.name"));
	}

	@Test
	public void groupedOrDistinctSelectsAreCountedAsASubquery() throws Exception {
		String grouped = "SELECT dept, COUNT(*) FROM emp GROUP BY dept";
		// The original SQL is kept verbatim after "( ", with no space before ")".
		assertEquals("SELECT COUNT(1) FROM ( " + grouped + ") tmp", SqlParserUtils.getCountSql(grouped));
		String distinct = "SELECT DISTINCT dept FROM emp";
		assertEquals("SELECT COUNT(1) FROM ( " + distinct + ") tmp", SqlParserUtils.getCountSql(distinct));
	}

	@Test
	public void theTableNameLeavesTheAliasOut() {
		assertEquals("t_user", SqlParserUtils.getSqlTableName("SELECT * FROM t_user WHERE id = 1"));
		assertEquals("t_user", SqlParserUtils.getSqlTableName("SELECT u.* FROM t_user u"));
		assertEquals("t_user", SqlParserUtils.getSqlTableName("SELECT u.* FROM t_user AS u"));
	}
}
