/*
 * Enum of the site types Basic and File, each holding its own name as type. getType(String) maps
 * that text back to its constant through a Constants lookup over the enum's type field.
 */
package com.belrarix.im.framework.network.constants;

import com.belrarix.j2ee.framework.core.utils.Constants;

/**
 * 定义此业务的网站类型
 * 
 *
 */
public enum NetWebisteType {
	
	Basic("Basic"),
	File("File");

	private static Constants<NetWebisteType> WeiXinWebSiteTypeConstants = new Constants<NetWebisteType>(NetWebisteType.class);
	
	NetWebisteType(String type){
		this.type = type;
	}
	
	public static NetWebisteType getType(String type){
		return WeiXinWebSiteTypeConstants.asObjectByFieldName("type",type);
	}

	public String getType() {
		return type;
	}

	private String type;
}
