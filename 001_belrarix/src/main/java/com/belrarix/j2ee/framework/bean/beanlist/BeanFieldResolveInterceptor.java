package com.belrarix.j2ee.framework.bean.beanlist;

/**
 * 生成模块单据模版列表是解析对象字段的拦截器<br/>
 *
 *
 */
public interface BeanFieldResolveInterceptor
{
	/**
	 * The class this interceptor applies to, used as the grouping key when interceptors are
	 * registered.
	 */
	@SuppressWarnings("rawtypes")
	public Class getTarget();

	/**
	 * 可以接受进行拦截器的方法
	 *
	 * @param bean
	 * @param methodName
	 * @return
	 */
	public boolean accept(Object bean, String methodName);

	/**
	 * 对拦截的方法返回值进行变形
	 *
	 * @param bean
	 * @param methodName
	 * @param value
	 * @return
	 */
	public Object resolve(Object bean, String methodName, Object value);
}
