/*
 * Configuration bean that pairs a request parameter name with its list of ParameterHandler
 * entries.
 */
package com.belrarix.j2ee.framework.struts2.interceptor.resolver.configure;

import com.belrarix.j2ee.framework.core.io.xml.XPathTagBean;
import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;

import java.util.List;

public class RequestParameter {
	
	private String name;
	
	/**
	 * The XPathTagBean annotation names "handler" for this list, and the field stays null until it
	 * is filled or set.
	 */
	@XPathTagBean("handler")
	private List<ParameterHandler> parameterHandlers;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public List<ParameterHandler> getParameterHandlers() {
		return parameterHandlers;
	}

	public void setParameterHandlers(List<ParameterHandler> parameterHandlers) {
		this.parameterHandlers = parameterHandlers;
	}
	
	@Override
	public String toString() {
		return ObjectAnalyzer.toString(this);
	}
}
