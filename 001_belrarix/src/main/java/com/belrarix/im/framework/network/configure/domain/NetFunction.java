/*
 * Pairs a category and subCategory with the request and response definitions of one configured
 * function. The two parts are tagged with XPathTagBean values request and response, and
 * getCategoryFunctionKey joins the two category names into one text key.
 */
package com.belrarix.im.framework.network.configure.domain;

import com.belrarix.j2ee.framework.core.io.xml.XPathTagBean;
import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;

/**
 * 定义已经配置的一个业务功能类的请求和响应过程对象类
 * 
 *
 */
public class NetFunction {
	private String category;
	private String subCategory;
	@XPathTagBean("request")
	private NetFunctionRequest netFunctionRequest;
	@XPathTagBean("response")
	private NetFunctionResponse netFunctionResponse;
	
	public String getCategory() {
		return category;
	}
	
	public String getSubCategory() {
		return subCategory;
	}

	public NetFunctionRequest getNetFunctionRequest() {
		return netFunctionRequest;
	}

	public NetFunctionResponse getNetFunctionResponse() {
		return netFunctionResponse;
	}

	@Override
	public String toString() {
		return ObjectAnalyzer.toString(this);
	}
	
	/**
	 * Joins with an underscore: category BasicSupport and subCategory GetAccessToken give
	 * BasicSupport_GetAccessToken; a null field becomes the text null, so a null category gives
	 * null_GetAccessToken.
	 */
	public String getCategoryFunctionKey(){
		return new StringBuilder(String.valueOf(category)).append("_").append(subCategory).toString();
	}
}
