/*
 * Counts a response as valid when it parses as a JSON object and converts to a bean; subclasses
 * only supply getWebServiceName.
 */
package com.belrarix.j2ee.framework.core.io.http.inspect;

import net.sf.json.JSONObject;

/**
 * 返回结果是json的方法
 *
 */
public abstract class HttpWebServiceAliveJsonInspection implements HttpWebServiceAliveInspection{

	@Override
	public boolean available(String content) {
		try {
    	    JSONObject.toBean(JSONObject.fromObject(content));
        	return true;
        } catch (Throwable e) {
        	return false;
        }
	}

}
