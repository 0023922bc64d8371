/*
 * Root configuration bound from XML. It holds the server address, one application and the list of
 * functions. Callers look a function up by its category key. The executor uses the address and the
 * application's bean properties as placeholder values.
 */
package com.belrarix.im.framework.network.configure.domain;

import com.belrarix.im.framework.network.constants.NetFunctionCategory;
import com.belrarix.j2ee.framework.core.io.xml.XPathTagBean;
import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;

import java.util.List;

/**
 * 网络功能配置（XML根节点 &lt;netConfigurer serverAddress="..."&gt;）：服务器地址、应用及其功能
 */
public class NetConfigurer {

	private String serverAddress;

	@XPathTagBean("/netConfigurer/application")
	private NetApplication netApplication;

	@XPathTagBean("/netConfigurer/function")
	private List<NetFunction> netFunctions;

	public String getServerAddress() {
		return serverAddress;
	}

	public NetApplication getNetApplication() {
		return netApplication;
	}

	/**
	 * Scans the functions in order and compares each key with category_subCategory. A category
	 * with no match throws IllegalArgumentException instead of returning null, so callers need no
	 * null check.
	 */
	public NetFunction getNetFunction(NetFunctionCategory netFunctionCategory) {
		for (NetFunction netFunction : netFunctions) {
			if (netFunction.getCategoryFunctionKey().equals(netFunctionCategory.getCategoryFunctionKey())) {
				return netFunction;
			}
		}
		throw new IllegalArgumentException("No net function configured for " + netFunctionCategory.getCategoryFunctionKey());
	}

	@Override
	public String toString() {
		return ObjectAnalyzer.toString(this);
	}
}
