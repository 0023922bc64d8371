/*
 * Counts a response as valid when XPathParser accepts it as XML; subclasses only supply
 * getWebServiceName.
 */
package com.belrarix.j2ee.framework.core.io.http.inspect;

import com.belrarix.j2ee.framework.core.io.xml.XPathParser;

/**
 * 返回结果是XML
 *
 */
public abstract class HttpWebServiceAliveXmlInspection implements HttpWebServiceAliveInspection {

	@Override
	public boolean available(String content) {
		try {
			new XPathParser(content);
    	    return true;
        } catch (Throwable e) {
        	return false;
        }
	}

}
