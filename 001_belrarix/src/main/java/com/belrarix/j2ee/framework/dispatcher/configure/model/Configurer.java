/*
 * Plain bean holding one dispatch entry as read from XML: target system and function names with
 * descriptions, the target url, the charset, the submit and download flags, and the parameter
 * matcher that decides whether a request selects this entry.
 */
package com.belrarix.j2ee.framework.dispatcher.configure.model;

/**
 * 分派配置项: &lt;configurer systemAppName functionName subFunctionName functionDescription subFunctionDescription
 * url charset postSubmit resourceDownloaded&gt;&lt;matcher .../&gt;&lt;/configurer&gt;
 */
public class Configurer {

	private String systemAppName;
	private String functionName;
	private String functionDescription;
	private String subFunctionName;
	private String subFunctionDescription;
	/**
	 * May hold ${key} or ${key:default} placeholders, which DispatcherConfigurerImpl resolves
	 * against properties.
	 */
	private String url;
	/**
	 * When built by DispatcherXmlConfigurer, this falls back to the configuration file charset.
	 */
	private String charset;
	/**
	 * Starts true, in line with the parser, which turns it off only for an explicit "false".
	 */
	private boolean postSubmit = true;
	private boolean resourceDownloaded;
	/**
	 * The parser always sets one, using an all-null matcher when the entry has none.
	 */
	private ParameterMatcher parameterMatcher;

	public String getSystemAppName() {
		return systemAppName;
	}

	public void setSystemAppName(String systemAppName) {
		this.systemAppName = systemAppName;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public String getFunctionDescription() {
		return functionDescription;
	}

	public void setFunctionDescription(String functionDescription) {
		this.functionDescription = functionDescription;
	}

	public String getSubFunctionName() {
		return subFunctionName;
	}

	public void setSubFunctionName(String subFunctionName) {
		this.subFunctionName = subFunctionName;
	}

	public String getSubFunctionDescription() {
		return subFunctionDescription;
	}

	public void setSubFunctionDescription(String subFunctionDescription) {
		this.subFunctionDescription = subFunctionDescription;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public boolean isPostSubmit() {
		return postSubmit;
	}

	public void setPostSubmit(boolean postSubmit) {
		this.postSubmit = postSubmit;
	}

	public boolean isResourceDownloaded() {
		return resourceDownloaded;
	}

	public void setResourceDownloaded(boolean resourceDownloaded) {
		this.resourceDownloaded = resourceDownloaded;
	}

	public ParameterMatcher getParameterMatcher() {
		return parameterMatcher;
	}

	public void setParameterMatcher(ParameterMatcher parameterMatcher) {
		this.parameterMatcher = parameterMatcher;
	}
}
