/*
 * Holds one handler entry of a request parameter's configuration: its name, processor, factory
 * setting and a ParameterValueResolver instance, with getters and setters only.
 */
package com.belrarix.j2ee.framework.struts2.interceptor.resolver.configure;

import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;
import com.belrarix.j2ee.framework.struts2.interceptor.resolver.plugin.ParameterValueResolver;

public class ParameterHandler {
	
	private String name;
	
	private String processor;
	
	/**
	 *如果从Spring 容器中获取bean，设置为spring
	 **/
	private String factory;
	
	private ParameterValueResolver parameterNameResolver;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProcessor() {
		return processor;
	}

	public void setProcessor(String processor) {
		this.processor = processor;
	}

	public ParameterValueResolver getParameterNameResolver() {
		return parameterNameResolver;
	}

	public void setParameterNameResolver(ParameterValueResolver parameterNameResolver) {
		this.parameterNameResolver = parameterNameResolver;
	}

	public String getFactory() {
		return factory;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}
	
	/**
	 * The comparison ignores case, so "Spring" also counts, and a null factory yields false
	 * without throwing.
	 */
	public boolean isSpringFactory(){
		return "spring".equalsIgnoreCase(factory);
	}
	
	@Override
	public String toString() {
		// Builds the text from this object's fields through ObjectAnalyzer.
		return ObjectAnalyzer.toString(this);
	}
}
