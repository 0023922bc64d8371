/*
 * Result bean for a media upload. Field names keep the underscore form of the JSON keys, and
 * public setters let a parser fill it by property name. created_at is held as a long.
 */
package com.belrarix.im.framework.weixin.basic.domain;

import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;

/**
 * 微信上传多媒体文件的返回：{"type":"TYPE","media_id":"MEDIA_ID","created_at":123456789}
 */
public class WeiXinMedia {

	private String type;

	private String media_id;

	private long created_at;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMedia_id() {
		return media_id;
	}

	public void setMedia_id(String media_id) {
		this.media_id = media_id;
	}

	public long getCreated_at() {
		return created_at;
	}

	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}

	@Override
	public String toString() {
		return ObjectAnalyzer.toString(this);
	}
}
