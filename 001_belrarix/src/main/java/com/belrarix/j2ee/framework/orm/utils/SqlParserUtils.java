/*
 * Builds SQL text with JSqlParser: it finds the main table of a SELECT, derives a row-count query
 * from a SELECT, and wraps values in LIKE wildcards. getCountSql caches each derived count query
 * by its exact input string and builds it with _getCountSql on first use. _getCountSql either
 * rebuilds a lean COUNT over the original FROM, joins and WHERE, or falls back to wrapping the
 * whole query as a subquery.
 */
package com.belrarix.j2ee.framework.orm.utils;

import com.belrarix.j2ee.framework.core.annoconverter.converter.SqlLikeType;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParserManager;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectBody;

public class SqlParserUtils {

    /**
     * 简单sql分析，自动寻找可以使用sql的主表名称。
     */
    public static String getSqlTableName(String sql) {
        // Parse errors, including a statement that is not a SELECT or not a plain SELECT (a failed
        // cast), are rethrown as the framework's base exception.
        try {
            CCJSqlParserManager ccjManager = new CCJSqlParserManager();
            Select selectStatement = (Select) ccjManager.parse(new StringReader(sql));
            SelectBody selectBody = selectStatement.getSelectBody();
            PlainSelect plainSelect = (PlainSelect) selectBody;
            String fromSql = plainSelect.getFromItem().toString();
            // Cuts any alias off the FROM item's text, first at " AS " and then at the first
            // space, so only the table name is left.
            return StringUtils.substringBefore(StringUtils.substringBefore(fromSql, " AS "), " ");
        } catch (Exception e) {
            throw ExceptionUtils.convertThrowableToBaseException(e);
        }
    }

    /**
     * Cache from original query text to count query; entries are never removed.
     */
    private static Map<String, String> SqlToCountSqlMapper = new HashMap<String, String>();

    /**
     * 根据查询sql，返回相应的count sql（按原始sql缓存结果）
     */
    public static String getCountSql(String sql) throws JSQLParserException {

        String sqlKey = sql;
        // Locking the map makes each distinct query string parse at most once; if parsing throws,
        // nothing is stored and the exception reaches the caller.
        synchronized (SqlToCountSqlMapper) {
            if (!SqlToCountSqlMapper.containsKey(sqlKey)) {
                SqlToCountSqlMapper.put(sqlKey, _getCountSql(sql));
            }
        }
        return SqlToCountSqlMapper.get(sqlKey);
    }

    /**
     * 将sql解析成count 查询
     */

    private static String _getCountSql(String sql) throws JSQLParserException {

        // Case-insensitive test for "from" anywhere in the text, so a column named like
        // "from_date" also passes; a query with no match counts as a single-row query.
        if (sql.toLowerCase().indexOf("from") < 0) {
            return "SELECT 1";
        }
        CCJSqlParserManager ccjManager = new CCJSqlParserManager();
        Select selectStatement = (Select) ccjManager.parse(new StringReader(sql));
        SelectBody selectBody = selectStatement.getSelectBody();
        // A set operation such as UNION is not a PlainSelect, so it is counted by wrapping the
        // whole query as a subquery.
        if (!(selectBody instanceof PlainSelect)) {
            return new StringBuilder("SELECT COUNT(1) FROM ( ").append(sql).append(") tmp").toString();
        }
        PlainSelect plainSelect = (PlainSelect) selectBody;
        if (plainSelect.getFromItem() == null) {
            return new StringBuilder("SELECT COUNT(1) FROM ( ").append(sql).append(") tmp").toString();
        }
        // DISTINCT, GROUP BY and HAVING change how many rows come back, so rewriting only
        // FROM/WHERE would count the wrong rows; wrapping keeps the count exact.
        if (plainSelect.getDistinct() != null || plainSelect.getGroupByColumnReferences() != null || plainSelect.getHaving() != null) {
            return new StringBuilder("SELECT COUNT(1) FROM ( ").append(sql).append(") tmp").toString();
        }
        // From here the select list, ORDER BY and any limit are dropped; only FROM, joins and
        // WHERE survive.
        String fromSql = plainSelect.getFromItem().toString();

        String joinSql = "";
        if (!TypeChecker.isEmpty(plainSelect.getJoins())) {
            for (Join join : (List<Join>) plainSelect.getJoins()) {
                String tableJoin = " ,";
                // Comma-style joins get a " ," prefix and explicit JOIN clauses a space, e.g. "a"
                // with joins "b" and "JOIN c ON ..." gives "a ,b JOIN c ON ...".
                if (!join.isSimple()) {
                    tableJoin = " ";
                }
                joinSql += tableJoin + join;
            }
            if (joinSql.endsWith(",")) {
                joinSql = joinSql.substring(0, joinSql.length() - 1);
            }
        }

        fromSql = fromSql + joinSql;
        // Drops the AS keyword from aliases, so "user AS u" becomes "user u"; the WHERE text gets
        // the same treatment.
        fromSql = StringUtils.replaceAll(fromSql, " AS ", " ");

        if (plainSelect.getWhere() == null) {
            return new StringBuilder("SELECT COUNT(1) FROM  ").append(fromSql).toString();
        }
        return new StringBuilder("SELECT COUNT(1) FROM  ").append(fromSql).append(" WHERE ")
                .append(StringUtils.replaceAll(plainSelect.getWhere().toString(), " AS ", " ")).toString();
    }

    /**
     * Casts obj to String, so a non-String argument throws ClassCastException. For "abc": Left
     * gives "abc%", Right gives "%abc", Both gives "%abc%", and a null or other type gives "abc"
     * unchanged.
     */
    public static String toLikeSqlValue(Object obj, SqlLikeType.LikeType likeType) {
        String value = StringUtils.trimToEmpty((String) obj);
        if (likeType == SqlLikeType.LikeType.Left) {
            return new StringBuilder(value).append("%").toString();
        } else if (likeType == SqlLikeType.LikeType.Right) {
            return new StringBuilder("%").append(value).toString();
        } else if (likeType == SqlLikeType.LikeType.Both) {
            return new StringBuilder("%").append(value).append("%").toString();
        }
        return value;
    }

    /**
     * Private so this static helper is never instantiated.
     */
    private SqlParserUtils() {
    }

    public static void main(String[] args) throws JSQLParserException {

        System.out.println(getSqlTableName("SELECT * from ct_notice_user where 1=1"));

    }

}
