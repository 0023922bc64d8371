/*
 * Carries the function to run plus named values. The executor merges these last into its
 * placeholder map, so they override configuration values of the same name.
 */
package com.belrarix.im.framework.network.executor.parameter;

import com.belrarix.im.framework.network.constants.NetFunctionCategory;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次功能请求的准备：要执行的功能及参数解析所用的值
 */
public class NetFunctionRequestPreparement {

	private NetFunctionCategory netFunctionCategory;

	private Map<String, Object> parameters = new HashMap<String, Object>();

	public NetFunctionRequestPreparement(NetFunctionCategory netFunctionCategory) {
		this.netFunctionCategory = netFunctionCategory;
	}

	/**
	 * Returns this so calls can be chained; a repeated name replaces the earlier value.
	 */
	public NetFunctionRequestPreparement addParameter(String name, Object value) {
		parameters.put(name, value);
		return this;
	}

	public NetFunctionCategory getNetFunctionCategory() {
		return netFunctionCategory;
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}
}
