/*
 * Exposes the settings of one matched dispatch rule, namely its target URL, submit method,
 * charset, function identity and owning system, as returned by a lookup.
 */
package com.belrarix.j2ee.framework.dispatcher.lookup;

/**
 * [DispatchConfigurer]
 *
 */
public interface DispatchConfigurer {

	String getUrl();

	boolean isPostSubmit();

	String getCharset();

	String getFunction();

	String getFunctionDescription();

	String getSubFunction();

	String getSubFunctionDescription();

	boolean isResourceDownloaded();

	/**
	 * 项目应用名称
	 * @return
	 */
	String getSystemAppName();
}
