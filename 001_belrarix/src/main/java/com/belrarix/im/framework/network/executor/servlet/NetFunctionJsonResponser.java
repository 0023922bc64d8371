/*
 * Response parser for JSON results: it turns the raw value returned by a request into an instance
 * of the class named by processReturnValueClz.
 */
package com.belrarix.im.framework.network.executor.servlet;

import com.belrarix.im.framework.network.configure.domain.NetConfigurer;
import com.belrarix.im.framework.network.configure.domain.NetFunctionResponse;
import com.belrarix.im.framework.network.executor.parameter.NetFunctionRequestPreparement;
import com.belrarix.j2ee.framework.core.io.json.JsonUtils;
import com.belrarix.j2ee.framework.core.utils.ClassUtils;

/**
 * 如果用户定义的是Json返回数据，则在此处处理。
 * 
 *
 */
public class NetFunctionJsonResponser  extends NetFunctionAbstractResponser{

	/**
	 * Passes the configurer and the response definition up to the shared responser base.
	 */
	public NetFunctionJsonResponser(NetConfigurer netConfigurer, NetFunctionResponse netFunctionResponse) {
		super(netConfigurer, netFunctionResponse);
	}
	
	@Override
	protected Object doParse(String processReturnValueClz, Object requestReturnValue, NetFunctionResponse netFunctionResponse, NetFunctionRequestPreparement requestPreparement) {
		// The raw value is cast to String, so a non-String result throws ClassCastException. The
		// class name is resolved with ClassUtils.forName before JsonUtils maps the JSON onto a new
		// instance of it.
		Object processReturnValue =  JsonUtils.jsonToBean(ClassUtils.forName(processReturnValueClz), (String)requestReturnValue);
		return processReturnValue;
	}

}
