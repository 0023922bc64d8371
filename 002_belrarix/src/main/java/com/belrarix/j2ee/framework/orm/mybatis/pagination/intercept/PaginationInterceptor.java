/*
 * MyBatis plugin on Executor.query that pages SELECT statements whose parameter is a Map holding
 * both startRow and endRow keys. For such calls it first runs a count query on its own connection
 * and puts the total into the parameter Map. The count SQL comes from a SqlCountConverter chosen
 * by mapper id. It then rewrites the SQL with MySQL LIMIT or Oracle ROWNUM nesting, chosen by the
 * configuration variable "dialect". The query proceeds with a copied MappedStatement whose
 * SqlSource returns the rewritten BoundSql. Any other call passes through unchanged.
 */
package com.belrarix.j2ee.framework.orm.mybatis.pagination.intercept;

import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.core.spring.SpringApplicationContextHolder;
import com.belrarix.j2ee.framework.core.utils.CollectionsUtil;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.format.Formatter;
import com.belrarix.j2ee.framework.format.SQLFormatter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.executor.parameter.DefaultParameterHandler;
import org.apache.ibatis.executor.parameter.ParameterHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

/**
 * <table border="0" width="100%" cellpadding="3" cellspacing="0">
 * <tr>
 * <td width="100%" bgcolor="#E0E0E0">
 * <p>
 * <b>描述: </b> 此范例适用于不包含复杂查询语句的SQL语句通用，如果特殊情况请自定义一套SQL生成分页语句。<br>
 * 只有参数为Map且包含startRow和endRow的SELECT语句才会自动分页，总数写入参数Map中。<br>
 * </p>
 * </td>
 * </tr>
 * </table>
 * 
 */
@Intercepts(value = { @Signature(type = Executor.class, method = "query", args = { MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class }) })
public class PaginationInterceptor implements Interceptor {
	
	// Optional injection; if Spring supplies nothing, the list stays empty and intercept asks
	// SpringApplicationContextHolder to inject this instance. Statements without their own
	// converter need one whose mapperId is Default.
	@Autowired(required=false)
	private List<SqlCountConverter> sqlCountConverters=new ArrayList<SqlCountConverter>();
	
	private static final Log	Logger	= LogFactory.getLog(PaginationInterceptor.class);

	/**@see 本方法来自接口  Interceptor*/
	public Object intercept(Invocation invocation) throws Throwable {
		System.out.println("PaginationInterceptor called............");
		Logger.info("PaginationInterceptor  intercept(Invocation invocation) called........");
		// The injection attempt repeats on every call for as long as the list is still empty.
		if (TypeChecker.isEmpty(sqlCountConverters)) {
			SpringApplicationContextHolder.inject(this);
		}
		// 获取处理对像
		MappedStatement mappedStatement = (MappedStatement) invocation.getArgs()[0];
		// This one BoundSql is modified in place below, so order matters. The paging SQL is built
		// from the original text first, then setTotalRecord swaps the count SQL into the field,
		// and the paging SQL is written back afterwards.
		BoundSql boundSql = mappedStatement.getBoundSql(invocation.getArgs()[1]);
		//判断是否需要自动加入分页
		if(!isAutoPaginationRequired(boundSql)){
			// The untouched statement and arguments go on to the next interceptor or executor.
			return invocation.proceed();
		}
		// 获取分页语句
		String paginationSql = getPaginationSql(mappedStatement.getConfiguration(), (Map) boundSql.getParameterObject(), boundSql.getSql());
		//设置总数
		setTotalRecord(boundSql, mappedStatement);
		//置换SQL
		InvokeUtils.setField(boundSql, "sql", paginationSql);

		Logger.info("\n-------------------Pagination Begin SQL ----------------------------------------------------------------------");
		Logger.info("");
		// SQL_Formatter is a static field, initialised when the class loads, so it is ready here
		// even though it is declared at the end.
		Logger.info(new StringBuilder("SQL:").append(SQL_Formatter.format(paginationSql)).toString());
		Logger.info("");
		Logger.info(new StringBuilder("SQL Parameter:\n\t").append(boundSql.getParameterObject()).toString());
		Logger.info("");
		Logger.info("-------------------Pagination End SQL----------------------------------------------------------------------\n");

		// 获得新的 MappedStatement 对象
		MappedStatement newMappedStatement = newMappedStatement(mappedStatement, new BoundSqlSource(boundSql));
		// Replacing the first argument makes the executor use the copy, whose source returns the
		// already rewritten BoundSql instead of rendering the mapper SQL again.
		invocation.getArgs()[0] = newMappedStatement;
		return invocation.proceed();
	}

	/**读取原始SQL**/
	private static class BoundSqlSource implements SqlSource {
		private BoundSql	boundSql;

		public BoundSqlSource(BoundSql boundSql) {
			this.boundSql = boundSql;
		}

		/**
		 * The argument is ignored. The fixed BoundSql keeps the parameter mappings and parameter
		 * object captured from the original statement.
		 */
		public BoundSql getBoundSql(Object parameterObject) {
			return boundSql;
		}
	}
	
	/**
	 * 判断是否需要起用分页<br> 
	 * 
	 * @param boundSql
	 * @return
	 */
	static boolean isAutoPaginationRequired(BoundSql boundSql){
		Object parameters=boundSql.getParameterObject();
		//先判断是否存在SQL
		if(TypeChecker.isEmpty(boundSql.getSql())){
			return false;
		}
		//再判断是否是SELECT语句
		if(!boundSql.getSql().trim().toLowerCase().matches("(?s)select\\s.*")){
			// After trim and lowercase, the text must start with select followed by whitespace;
			// (?s) lets .* span newlines. "SELECT\n id FROM t" passes, but "(select ...)" or "with
			// ..." does not.
			return false;
		}
		//只有传入Map参数才需要自动分页
		if(!(parameters instanceof Map)){
			return false;
		}
		Map parameter=(Map)parameters;
		//在来判断是否有分页属性
		if(parameter.containsKey("startRow") && parameter.containsKey("endRow")){
			// Only the presence of both keys is checked; their values are read later during the
			// rewrite.
			return true;
		}
		return false;
	}

	/**
	 * 计算总数 <br>
	 * 
	 * @param boundSql
	 * @param mappedStatement
	 */
	private void setTotalRecord(BoundSql boundSql, MappedStatement mappedStatement) {
		// isAutoPaginationRequired has already established that the parameter is a Map.
		Map parameter = (Map) boundSql.getParameterObject();
		// 获取对应的SQL
		String countSql = getCountSql(mappedStatement.getId(), boundSql.getSql(), parameter);

		Logger.info("\n-------------------Mybaties Pagination Count Begin SQL ----------------------------------------------------------------------");
		Logger.info("");
		// At this point the field still holds the original query, so the log shows that rather
		// than the count SQL.
		Logger.info(new StringBuilder("SQL:").append(SQL_Formatter.format(boundSql.getSql())).toString());
		Logger.info("");
		Logger.info(new StringBuilder("SQL Parameter:\n\t").append(boundSql.getParameterObject()).toString());
		Logger.info("");
		Logger.info("-------------------Mybaties Pagination Count End SQL ----------------------------------------------------------------------\n");

		// ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ selce count(1) from ... ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓

		// 通过查询分析prepareStatement设置参数。
		Configuration configuration = mappedStatement.getConfiguration();
		// The count SQL goes into the shared BoundSql so that DefaultParameterHandler binds values
		// through the same parameter mappings. The count SQL must therefore keep the original
		// placeholders in the same order.
		InvokeUtils.setField(boundSql, "sql", countSql);
		ParameterHandler parameterHandler = new DefaultParameterHandler(mappedStatement, boundSql.getParameterObject(), boundSql);
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// The connection comes straight from the DataSource, separate from the session's
			// connection, and is closed in the finally block.
			con = configuration.getEnvironment().getDataSource().getConnection();
			pstmt = con.prepareStatement(countSql);
			parameterHandler.setParameters(pstmt);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				// Only the first column of the first row is read. If no row comes back, the total
				// key is never put into the Map.
				final int totalRecord = rs.getInt(1);
				parameter.put("Output_Parameter_TotalCounts", totalRecord);
				Logger.info(new StringBuilder("PageOutputContainer.OUTPUT_PARAMETER_KEY_TotalCounts ========= ").append(totalRecord).toString());

			}
		} catch (Throwable e) {
			// Failures while counting are swallowed, so the paged query still runs and the total
			// key stays absent.
			try {
				configuration.getEnvironment().getDataSource().getConnection().close();
			} catch (Exception e1) {

			}
		} finally {
			// The result set and statement are closed in their own try block. A failure there does
			// not prevent the connection close below.
			try {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (Exception e) {

			}
			try {
				if (con != null) {
					con.close();
				}
			} catch (Exception e) {

			}
		}
		// ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑ selce count(1) from ... ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑
	}

	/**
	 * 获取对应总数的SQL <br>
	 * 
	 * @param id
	 * @param sql
	 * @param paramter
	 * @return
	 */
	private String getCountSql(String id, String sql, Map paramter) {
		// Lookup compares mapperId with the full statement id; if no converter matches, the one
		// registered as Default is used.
		SqlCountConverter sqlCountConverter=CollectionsUtil.findOne(sqlCountConverters, "mapperId", id);
		if(TypeChecker.isNull(sqlCountConverter)){
			sqlCountConverter= CollectionsUtil.findOne(sqlCountConverters, "mapperId", "Default");
		}
		return sqlCountConverter.convert(sql, paramter);
}
	/**@see 本方法来自接口  Interceptor*/
	public Object plugin(Object target) {
		// Plugin.wrap proxies only targets matching the @Intercepts signature, so only Executor
		// instances gain this interception.
		return Plugin.wrap(target, this);
	}

	/**@see 本方法来自接口  Interceptor*/
	public void setProperties(Properties properties) {
	}
	
	/**
	 * 根据数据库类型,根据不同的数据库进行分页 <br>
	 * 
	 * @param configuration
	 * @param parameter
	 * @param queryString
	 * @return
	 */
	private String getPaginationSql(Configuration configuration, Map parameter, String queryString) {

		StringBuffer sqlBuffer = new StringBuffer(queryString);
		// Dialect names are matched case-insensitively; Assert.hasLength throws
		// IllegalArgumentException when the variable is missing or empty.
		String databaseType = configuration.getVariables().getProperty("dialect");
		Assert.hasLength(databaseType, "Please provide dialect in mybatis configure!");

		Logger.info(new StringBuilder("DatabaseType =====").append(databaseType).toString());
		// Mysql 数据库
		if ("mysql".equalsIgnoreCase(databaseType)) {
			return getMysqlPageSql(parameter, sqlBuffer);
		}
		// oracle 数据库
		else if ("oracle".equalsIgnoreCase(databaseType)) {
			return getOraclePageSql(parameter, sqlBuffer);
		}
		else{
			// Any dialect other than mysql or oracle is rejected before any count query runs.
			throw new IllegalArgumentException(new StringBuilder("Sorry, no provider to handle page sql! ").append(databaseType).toString());
		}
	}

	/**
	 * MySql分页 <br>
	 * 
	 * @param parameter
	 * @param sqlBuffer
	 * @return
	 */
	private String getMysqlPageSql(Map parameter, StringBuffer sqlBuffer) {
		Integer startRow = (Integer) parameter.get("startRow");
		Integer endRow = (Integer) parameter.get("endRow");
		// Rows are 1-based and inclusive. For startRow 21 and endRow 40 this appends " LIMIT
		// 20,20": a zero-based offset of 20 and a row count of 20.
		sqlBuffer.append(" LIMIT ").append(startRow-1).append(",").append(endRow-startRow+1);
		return sqlBuffer.toString();
	}

	/**
	 * Oracle分页 <br>
	 * 
	 * @param parameter
	 * @param sqlBuffer
	 * @return
	 */
	private String getOraclePageSql(Map parameter, StringBuffer sqlBuffer) {
		Integer startRow = (Integer) parameter.get("startRow");
		Integer endRow = (Integer) parameter.get("endRow");
		// The values are appended as literals, not bind parameters, so the parameter mappings
		// still match only the inner query.
		sqlBuffer.insert(0, "select u.*, rownum rowIndex from (").append(") u where rownum <= ").append(endRow);
		// For startRow 21 and endRow 40 the result is "select * from (select u.*, rownum rowIndex
		// from (<sql>) u where rownum <= 40) where rowIndex >= 21".
		sqlBuffer.insert(0, "select * from (").append(") where rowIndex >= ").append(startRow);
		return sqlBuffer.toString();
	}

	/**
	 * 修改原对象的SqlSource <br>
	 * 
	 * @param ms
	 * @param newSqlSource
	 * @return
	 */
	private MappedStatement newMappedStatement(MappedStatement ms, SqlSource newSqlSource) {
		// The copy keeps the id, configuration, command type and the settings copied below; only
		// the SqlSource differs from the original statement.
		MappedStatement.Builder builder = new MappedStatement.Builder(ms.getConfiguration(), ms.getId(), newSqlSource, ms.getSqlCommandType());
		builder.resource(ms.getResource());
		builder.fetchSize(ms.getFetchSize());
		builder.statementType(ms.getStatementType());
		builder.keyGenerator(ms.getKeyGenerator());
		builder.timeout(ms.getTimeout());
		builder.parameterMap(ms.getParameterMap());
		builder.resultMaps(ms.getResultMaps());
		builder.resultSetType(ms.getResultSetType());
		builder.cache(ms.getCache());
		builder.flushCacheRequired(ms.isFlushCacheRequired());
		builder.useCache(ms.isUseCache());
		return builder.build();
	}
	/** 格式化工具 */
	private static Formatter SQL_Formatter = new SQLFormatter();
}
