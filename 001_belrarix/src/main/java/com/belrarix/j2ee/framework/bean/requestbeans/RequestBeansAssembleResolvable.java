package com.belrarix.j2ee.framework.bean.requestbeans;

import javax.servlet.http.HttpServletRequest;

/**
 * 在自定义的 Resolve 方法中，需要返回新 bean 对象
 * <ul>
 *     <li>第一个参数 modelBean 是原始 Model 对象</li>
 *     <li>第二个对象是即将被组装的 bean 对象</li>
 *     <li>第三个参数是 http request 对象</li>
 * </ul>
 */
public interface RequestBeansAssembleResolvable<T> {

	/**
	 * @param modelBean 原始 Model 对象
	 * @param bean      被还原 bean 对象
	 * @param request          本次请求的 HttpServletRequest
	 * @return 组装后的新 bean 对象
	 */
	T resolve(Object modelBean, T bean, HttpServletRequest request);

}
