/*
 * Stand-in for com.baidu.yun.channel.model.PushUnicastMessageResponse of the Baidu Cloud Push (channel) Java SDK 1.x,
 * which no registry serves: only the member the framework calls.
 */
package com.baidu.yun.channel.model;

public class PushUnicastMessageResponse {

	private final int successAmount;

	public PushUnicastMessageResponse(int successAmount) {
		this.successAmount = successAmount;
	}

	public int getSuccessAmount() {
		return successAmount;
	}
}
