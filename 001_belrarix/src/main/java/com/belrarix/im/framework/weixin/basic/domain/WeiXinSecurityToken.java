/*
 * Access token result bean. Field names mirror the JSON keys, with public setters for filling by
 * property name; expires_in is stored as an int.
 */
package com.belrarix.im.framework.weixin.basic.domain;

import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;

/**
 * 微信access_token的返回：{"access_token":"ACCESS_TOKEN","expires_in":7200}
 */
public class WeiXinSecurityToken {

	private String access_token;

	private int expires_in;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public int getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(int expires_in) {
		this.expires_in = expires_in;
	}

	@Override
	public String toString() {
		return ObjectAnalyzer.toString(this);
	}
}
