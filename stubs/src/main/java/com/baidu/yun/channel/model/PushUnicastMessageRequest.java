/*
 * Stand-in for com.baidu.yun.channel.model.PushUnicastMessageRequest of the Baidu Cloud Push (channel) Java SDK 1.x,
 * which no registry serves: only the members the framework calls, and their getters.
 */
package com.baidu.yun.channel.model;

public class PushUnicastMessageRequest {

	private Integer deviceType;
	private Long channelId;
	private String userId;
	private Integer messageType;
	private String message;

	public Integer getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(Integer deviceType) {
		this.deviceType = deviceType;
	}

	public Long getChannelId() {
		return channelId;
	}

	public void setChannelId(Long channelId) {
		this.channelId = channelId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getMessageType() {
		return messageType;
	}

	public void setMessageType(Integer messageType) {
		this.messageType = messageType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String toString() {
		return "channelId=" + channelId + " userId=" + userId + " deviceType=" + deviceType + " messageType=" + messageType + " message=" + message;
	}
}
