package com.belrarix.j2ee.framework.orm.mybatis;

/**
 * 当继承了该类的Bean需要知道当前使用的是何种数据库
 * 
 * 该类会被ORM框架的 {@link DatabaseAwareInterceptor Interceptor} 侦听<br>
 * 
 * 当检测到该类对象作为Mybatis 的输入参数时，{@link DatabaseAwareInterceptor Interceptor} 拦截器会设置当前类使用的数据库类型
 * @see DatabaseAwareInterceptor 
 * <br/><br/>
 * 
 * <b>使用场景：</b><br/>
 * <pre>
 *    主要为  SQL映射文件的 Dialect 选择化扫描做准备
 * </pre>
 * <br/>
 * 
 * <b>使用范例：</b><br/>
 * 
 * <pre>
 * public class BEAN implements DatabaseTypeAware {
 * 
 * 
 * 				..... BEAN的属性和方法
 * 
 * 
 * 				private String databaseType;
 * 
 * 				@Override
 * 				public String getDatabaseType() {
 *       			return databaseType;
 *				}
 *				@Override
 *				public void setDatabaseType(String databaseType) {
 *		      		this.databaseType = databaseType;
 *				}
 * }
 *
 * </pre>
 * */
public interface DatabaseTypeAware {

	/**
	 * Holds the value of the MyBatis configuration variable "dialect", as set by
	 * DatabaseAwareInterceptor.
	 */
	public String getDatabaseType();
	
	/**
	 * Called by the interceptor before each query or update that takes this bean as its parameter.
	 * The value is null when no "dialect" variable is configured.
	 */
	public void setDatabaseType(String databaseType);
}
