/*
 * A MyBatis plugin that runs around every Executor query and update. Before each call it reads the
 * "dialect" variable from the configuration and passes it to the parameter object. A
 * DatabaseTypeAware bean gets it through its setter. A Map gets it under "databaseType", together
 * with dialect-specific date expressions and prefixed system properties. It then logs the
 * formatted SQL when no automatic pagination applies, and lets the call go on.
 */
package com.belrarix.j2ee.framework.orm.mybatis.pagination.intercept;

import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.format.Formatter;
import com.belrarix.j2ee.framework.format.SQLFormatter;
import com.belrarix.j2ee.framework.orm.mybatis.DatabaseTypeAware;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * 数据库敏感的一些处理，需要预先进行一些操作
 *
 */
@Intercepts({
         // For both signatures args[0] is the MappedStatement and args[1] is the parameter object,
         // which is what intercept indexes.
         @Signature(type = Executor.class, method = "query", args = { MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class }),
         @Signature(type = Executor.class, method = "update", args = { MappedStatement.class, Object.class })
        })
public class DatabaseAwareInterceptor implements Interceptor {

	private static final Log Logger = LogFactory.getLog(DatabaseAwareInterceptor.class); 
	
	@Override
	public Object intercept(Invocation invocation) throws Throwable {
 		MappedStatement mappedStatement = (MappedStatement) invocation.getArgs()[0];
		Object parameterObject  = invocation.getArgs()[1];
		// The dialect comes from the configuration's variables, not from this plugin's own
		// properties.
		String databaseType = mappedStatement.getConfiguration().getVariables().getProperty("dialect");
		System.out.println("DatabaseAwareInterceptor called............");
		System.out.println("DatabaseAwareInterceptor parameterObject == " + parameterObject);
		// Parameters that are neither DatabaseTypeAware nor a Map, such as a scalar or null, are
		// passed on unchanged.
		if (parameterObject instanceof DatabaseTypeAware){
			Logger.info("Database Type Aware : "+databaseType+" For Bean");
			((DatabaseTypeAware)parameterObject).setDatabaseType(databaseType);
		}else if (parameterObject instanceof Map){//--若当前对象是个Map
			Logger.info("Database Type Aware : "+databaseType+" For Map");
			//---共享的空Map不能写入,替换为新的HashMap
			if (parameterObject == ObjectUtils.EMPTY_MAP || parameterObject == ObjectUtils.EMPTY_SORTHASHMAP){
				parameterObject = new HashMap();
				// The args array itself is updated, so proceed runs with the new map instead of
				// the shared one.
				invocation.getArgs()[1] = parameterObject;
			}
			((Map)parameterObject).put("databaseType", databaseType);
			// Only Map parameters get the date expressions and system properties; beans receive
			// the dialect alone.
			setGeneralMybatiesMethodParameters(databaseType,(Map)parameterObject);
		}
 		
 		//---输出格式化后的SQL语句，方便后期排查
		BoundSql boundSql = mappedStatement.getBoundSql(parameterObject);
		// When automatic pagination applies, this block logs nothing.
		if (!PaginationInterceptor.isAutoPaginationRequired(boundSql)){//--不需要自动分页时输出
	        Logger.info("\n-------------------Mybaties SQL Begin----------------------------------------------------------------------");
	        Logger.info("");
	        Logger.info("SQL:"+SQL_Formatter.format(boundSql.getSql()));
	        Logger.info("");
	        Logger.info("SQL Parameter:\n\t"+boundSql.getParameterObject());
	        Logger.info("");
	        Logger.info("-------------------Mybaties SQL End  ----------------------------------------------------------------------\n");
		}
 		return invocation.proceed();
		
	}
	private static Formatter SQL_Formatter = new SQLFormatter();
	
	// Maps the dialect, ignoring case, to SQL date expressions. MYSQL gives NOW() and NOW, oracle
	// gives SYSDATE for both keys, and MSSQL gives getdate() for both.
	private void setDatabaseNow(String databaseType,Map parameterObject){
		if (StringUtils.equalsIgnoreCase(databaseType, "MYSQL")){
			parameterObject.put("Database_Now", "NOW()");
			parameterObject.put("Database_SystemCurrentDate", "NOW");
		}else if (StringUtils.equalsIgnoreCase(databaseType, "oracle")){
			parameterObject.put("Database_Now", "SYSDATE");
			parameterObject.put("Database_SystemCurrentDate", "SYSDATE");
		}else if (StringUtils.equalsIgnoreCase(databaseType, "MSSQL")){
			parameterObject.put("Database_Now", "getdate()");
			parameterObject.put("Database_SystemCurrentDate", "getdate()");
		}else {
			// Any other dialect throws. Because this runs before proceed, the statement is never
			// executed for a Map parameter.
			throw new IllegalArgumentException("Unsupport mysql type ["+databaseType+"] for Database Now Date!");
		}
	}
	
	private void setGeneralMybatiesMethodParameters(String databaseType,Map parameters){
		if (TypeChecker.isNull(parameters)){
			return ;
		}
		// The date entries are written before the system properties, so a property with the same
		// key overrides them.
		setDatabaseNow(databaseType,parameters);
		Logger.info("\n-------------------Set System Properties ----------------------------------------------------------------------");
		for (Object key : System.getProperties().keySet()){
			// A system property named "MyBaties.Configurer.schema" with value "app" is added as
			// key "schema" with value "app". It replaces any entry of that name already in the
			// map, including databaseType.
			if(StringUtils.trimToEmpty((String)key).startsWith("MyBaties.Configurer.")){
				String newKey = StringUtils.trimToEmpty((String)key).substring("MyBaties.Configurer.".length());
				parameters.put(newKey,System.getProperty((String)key));
				System.out.println("New Key:"+newKey+" Value:"+System.getProperty((String)key));
			}
    	}
 		
	}
	
 	
	@Override
	public Object plugin(Object target) {
		// Plugin.wrap proxies only targets that match the @Intercepts signatures, here Executor.
		return Plugin.wrap(target, this);
	}

	@Override
	public void setProperties(Properties properties) {
		
	}
	 
}
