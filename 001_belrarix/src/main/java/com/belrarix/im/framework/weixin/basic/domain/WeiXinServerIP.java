/*
 * Result bean holding the server IP list under its JSON key name; the setter stores and the getter
 * returns the same list reference.
 */
package com.belrarix.im.framework.weixin.basic.domain;

import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;

import java.util.List;

/**
 * 微信服务器IP地址列表的返回：{"ip_list":["127.0.0.1","127.0.0.2"]}
 */
public class WeiXinServerIP {

	private List<String> ip_list;

	public List<String> getIp_list() {
		return ip_list;
	}

	public void setIp_list(List<String> ip_list) {
		this.ip_list = ip_list;
	}

	@Override
	public String toString() {
		return ObjectAnalyzer.toString(this);
	}
}
