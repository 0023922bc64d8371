/*
 * Holds one application's settings and credentials as plain strings that can only be read through
 * getters, since this class declares no setters. toString hands the whole object to
 * ObjectAnalyzer, so every field, the secret and AES key included, ends up in the printed text.
 */
package com.belrarix.im.framework.network.configure.domain;

import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;

public class NetApplication {

	private String applicationCode;

	private String applicationId;

	private String applicationSecret;

	private String applicationDesc;

	private String encodingAesKey;

	private String applicationToken;

	/**
	 * Kept as a String rather than a number, so any code that uses it as a duration must parse it
	 * itself.
	 */
	private String sessionTimeout;

	public String getSessionTimeout() {
		return sessionTimeout;
	}

	public String getApplicationCode() {
		return applicationCode;
	}

	public String getApplicationDesc() {
		return applicationDesc;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getApplicationSecret() {
		return applicationSecret;
	}

	public String getApplicationToken() {
		return applicationToken;
	}

	public String getEncodingAesKey() {
		return encodingAesKey;
	}

	@Override
	public String toString() {
		return ObjectAnalyzer.toString(this);
	}

}
