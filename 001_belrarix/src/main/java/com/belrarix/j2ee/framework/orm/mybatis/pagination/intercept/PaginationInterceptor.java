/*
 * Adds database paging to MyBatis select queries whose parameter is a Map with both startRow and
 * endRow. For such a query, intercept first works out the paged SQL from the original text and
 * then runs a count query. The count query comes from a matching SqlCountConverter and goes over
 * its own connection, and its result is stored back into the parameter map. The interceptor then
 * rewrites the shared BoundSql to the paged SQL and swaps in a copied MappedStatement that always
 * returns that BoundSql. All other queries pass through unchanged.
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
 * Only the four-argument query(MappedStatement, Object, RowBounds, ResultHandler) overload is
 * matched, which is why args[0] is read as the statement and args[1] as the parameter object.
 */
@Intercepts({ @Signature(type = Executor.class, method = "query", args = {
        MappedStatement.class, Object.class,
        RowBounds.class,ResultHandler.class }) })
public class PaginationInterceptor implements Interceptor {
    @Override
    public Object intercept(Invocation invocation) throws Throwable {
    	System.out.println("PaginationInterceptor called............");
    	Logger.info("PaginationInterceptor  intercept(Invocation invocation) called........");
    	// The converter list starts empty, so on first use this asks
    	// SpringApplicationContextHolder to inject this instance and fill the optional autowired
    	// list.
    	if(TypeChecker.isEmpty(sqlCountConverters)){
    		SpringApplicationContextHolder.inject(this);
    	}
        MappedStatement mappedStatement = (MappedStatement) invocation.getArgs()[0];
        BoundSql boundSql = mappedStatement.getBoundSql(invocation.getArgs()[1]);
        if(!isAutoPaginationRequired(boundSql))
        	return invocation.proceed();
        // The paged SQL must be built from the original text before setTotalRecord overwrites the
        // BoundSql's sql field with the count SQL.
        String paginationSql= getPaginationSql(mappedStatement.getConfiguration(),(Map) (boundSql.getParameterObject()),boundSql.getSql());

        // Runs the count and stores it in the parameter map; a failing count is swallowed, so the
        // paged query still runs without a total.
        setTotalRecord(boundSql, mappedStatement);
       
        //通过反射修改sql语句  
        InvokeUtils.setField(boundSql, "sql",paginationSql );
        
        Logger.info("\n-------------------Pagination Begin SQL ----------------------------------------------------------------------");
        Logger.info("");
        Logger.info("SQL:"+SQL_Formatter.format(paginationSql));
        Logger.info("");
        Logger.info("SQL Parameter:\n\t"+boundSql.getParameterObject()); 
        Logger.info("");
        Logger.info("-------------------Pagination End SQL----------------------------------------------------------------------\n");
        // The copied statement serves this already rewritten BoundSql, so MyBatis does not rebuild
        // the SQL from the mapper source.
        MappedStatement newMappedStatement = newMappedStatement(mappedStatement, new BoundSqlSource(boundSql));
        // Replacing the argument in place makes proceed() execute the paged statement with the
        // unchanged parameter, RowBounds and ResultHandler.
        invocation.getArgs()[0] = newMappedStatement;
        return invocation.proceed();
    }
    
    // SqlSource that ignores the parameter object it is given and always returns the one BoundSql
    // captured at construction.
    private static class BoundSqlSource implements SqlSource {
        private BoundSql boundSql;

        public BoundSqlSource(BoundSql boundSql) {
            this.boundSql = boundSql;
        }

        @Override
        public BoundSql getBoundSql(Object parameterObject) {
            return boundSql;
        }
    }
    
    // Example: "\n SELECT id\nFROM t" with {startRow=1, endRow=10} qualifies, while an update
    // statement, "selectx", a bean parameter, or a map missing either key does not.
    static boolean isAutoPaginationRequired(BoundSql boundSql){
    	Object parameters=boundSql.getParameterObject();
    	if(TypeChecker.isEmpty(boundSql.getSql())){
    		return false;
    	}
    	
    	// The text is trimmed and lowercased before matching, and (?s) lets the rest of the
    	// statement span line breaks; "select" must be followed by whitespace.
    	if(!boundSql.getSql().trim().toLowerCase().matches("(?s)select\\s.*")){
    		return false;
    	}
    	
    	if(!(parameters instanceof Map)){
    		return false;
    	}
    	
    	@SuppressWarnings("rawtypes")
		Map parameter =(Map)parameters;
    	if(parameter.containsKey("startRow")&&parameter.containsKey("endRow")){
    		return true;
    	}
    	
    	return false;
    }
    
    @SuppressWarnings("unchecked")
	private void setTotalRecord(BoundSql boundSql, MappedStatement mappedStatement) {
		// 要取得总记录数，先要获得输入参数， 问题是怎么获得输入参数， 隐藏在boundSql的parameterObject属性里
		Map<String, Object> parameter = (Map) boundSql.getParameterObject();
		// 信息提示：物理sql没有带参数，处理时需要带上查询的参数。
		String countSql = getCountSql(mappedStatement.getId(),boundSql.getSql(), parameter);
	    Logger.info("\n-------------------Mybaties Pagination Count Begin SQL ----------------------------------------------------------------------");
        Logger.info("");
        Logger.info("SQL:"+SQL_Formatter.format(boundSql.getSql()));
        Logger.info("");
        Logger.info("SQL Parameter:\n\t"+boundSql.getParameterObject()); 
        Logger.info("");
        Logger.info("-------------------Mybaties Pagination Count End SQL ----------------------------------------------------------------------\n");
		// From here until intercept sets the paged SQL, the shared BoundSql holds the count SQL.
		InvokeUtils.setField(boundSql, "sql",countSql );
		
		// The handler binds the BoundSql's existing parameter mappings, so a converter's count SQL
		// must keep the same placeholders in the same order as the original.
		ParameterHandler parameterHandler = new DefaultParameterHandler(
				mappedStatement, boundSql.getParameterObject(), boundSql);
		// 总记录数写回输入参数时使用的key
		String countFiledName = "Output_Parameter_TotalCounts";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			// The count runs on a connection taken directly from the configured DataSource, not on
			// the executor's connection, and that connection is closed in finally.
			con = mappedStatement.getConfiguration().getEnvironment()
					.getDataSource().getConnection();
			pstmt = con.prepareStatement(countSql);
			parameterHandler.setParameters(pstmt);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				int totalRecord = rs.getInt(1);
				// Only the first column of the first row is read; callers find the total under
				// this key in the same map they passed in.
				parameter.put(countFiledName, totalRecord);
				Logger.info("PageOutputContainer.OUTPUT_PARAMETER_KEY_TotalCounts ========= "
						+ totalRecord);
			}
		} catch (Throwable e) {
			// count查询失败时不抛出异常，分页查询继续执行
			try {
				mappedStatement.getConfiguration().getEnvironment()
						.getDataSource().getConnection().close();
			} catch (Exception ex) {
			}
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
			} catch (Exception ex) {
			}

			try {
				if (con != null)
					con.close();
			} catch (Exception ex) {
			}
		}
	}
    
	/**
	 * 根据mapperId从容器中获取count sql转换器，未找到时使用mapperId为Default的转换器，将当前传入的原始sql转换为count sql并返回。
	 */
	private String getCountSql(String mappedId,String sql, Map parameter) {
		// Converters are matched on their mapperId property against the full statement id, and a
		// converter whose mapperId is "Default" is used when none matches.
		SqlCountConverter sqlCountConverter=CollectionsUtil.findOne(sqlCountConverters, "mapperId", mappedId);
		if(TypeChecker.isNull(sqlCountConverter)){
			sqlCountConverter=CollectionsUtil.findOne(sqlCountConverters, "mapperId", "Default");
		}
		return sqlCountConverter.convert(sql, parameter);
	}

    @Override
    public Object plugin(Object target) {
        // Plugin.wrap returns a proxy only for targets matching the @Intercepts signature, which
        // are Executor instances; other targets are returned as they are.
        return Plugin.wrap(target, this);
    }

    // No plugin properties are read; the dialect comes from the configuration variables instead.
    @Override
	public void setProperties(Properties properties) {
	}

    private String getPaginationSql(Configuration configuration,Map parameter,String sql){ 
		StringBuffer sqlBuffer=new StringBuffer(sql);
		// Assert.hasLength throws IllegalArgumentException when "dialect" is missing or empty;
		// "mysql" and "oracle" are compared case-insensitively, and any other value throws.
		String databaseType=configuration.getVariables().getProperty("dialect");
		Assert.hasLength(databaseType, "Please provide dialect in mybatis configure!");
		Logger.info("DatabaseType ====="+databaseType);
		if("mysql".equalsIgnoreCase(databaseType)){
			return getMysqlPageSql(parameter, sqlBuffer);
		}else if("oracle".equalsIgnoreCase(databaseType)){
			return getOraclePageSql(parameter, sqlBuffer);
		}
		throw new IllegalArgumentException("Sorry, no provider to handle page sql! "+databaseType);
    }

	private String getMysqlPageSql(Map parameter, StringBuffer sqlBuffer) {
		Integer startRow=(Integer) parameter.get("startRow");
		Integer endRow=(Integer) parameter.get("endRow");
		// startRow and endRow are 1-based and inclusive: startRow=11, endRow=20 gives " LIMIT
		// 10,10".
		sqlBuffer.append(" LIMIT ").append(startRow-1).append(",").append((endRow-startRow)+1);
		return sqlBuffer.toString();
	}
    
	private String getOraclePageSql(Map parameter, StringBuffer sqlBuffer) {
		Integer startRow=(Integer) parameter.get("startRow");
		Integer endRow=(Integer) parameter.get("endRow");
		// With startRow=11 and endRow=20 this yields "select * from (select u.*, rownum rowIndex
		// from (SQL) u where rownum <= 20) where rowIndex >= 11".
		sqlBuffer.insert(0, "select u.*, rownum rowIndex from (").append(") u where rownum <= ").append(endRow);
		sqlBuffer.insert(0, "select * from (")
						 .append(") where rowIndex >= ")
						 .append(startRow);
		return sqlBuffer.toString();
	}


    /**
     * 方法描述：复制原MappedStatement的配置，使用给定的SqlSource构建新的MappedStatement。
     */
	private MappedStatement newMappedStatement(MappedStatement ms, SqlSource boundSql) {
        // The copy keeps the original id and command type and swaps in the given SqlSource, so
        // result maps, cache and timeout stay the same.
        MappedStatement.Builder builder = new MappedStatement.Builder(ms.getConfiguration(),ms.getId(),boundSql,ms.getSqlCommandType());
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
    
    
    // The field is optional and starts as an empty list so that intercept can detect the need for
    // lazy injection.
    @Autowired(required=false)
	private List<SqlCountConverter> sqlCountConverters=new ArrayList<SqlCountConverter>();
    private static final  Log Logger = LogFactory.getLog(PaginationInterceptor.class);
    private static Formatter SQL_Formatter = new SQLFormatter();
    
}
