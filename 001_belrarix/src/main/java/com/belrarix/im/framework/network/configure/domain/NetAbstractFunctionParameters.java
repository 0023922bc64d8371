/*
 * Holds the request or response configuration of one function: a URL and the list of parameter
 * entries bound from XML, which the executor reads when it builds and decodes a call.
 */
package com.belrarix.im.framework.network.configure.domain;

import com.belrarix.j2ee.framework.core.io.xml.XPathTagBean;

import java.util.List;

/**
 * 功能请求/响应的配置：地址及参数列表（由XML的 &lt;parameter name type value/&gt; 节点解析）
 */
public abstract class NetAbstractFunctionParameters {

	private String url;

	@XPathTagBean("parameter")
	private List<NetParameter> netParameters;

	public String getUrl() {
		return url;
	}

	public List<NetParameter> getNetParameters() {
		return netParameters;
	}
}
