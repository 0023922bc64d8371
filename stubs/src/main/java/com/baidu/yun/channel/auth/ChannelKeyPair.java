/*
 * Stand-in for com.baidu.yun.channel.auth.ChannelKeyPair of the Baidu Cloud Push (channel) Java SDK 1.x,
 * which no registry serves: only the members the framework calls.
 */
package com.baidu.yun.channel.auth;

public class ChannelKeyPair {

	private final String apiKey;
	private final String secretKey;

	public ChannelKeyPair(String apiKey, String secretKey) {
		this.apiKey = apiKey;
		this.secretKey = secretKey;
	}

	public String getApiKey() {
		return apiKey;
	}
}
