/*
 * Option value holding a key and display text, with no setters, whose string form is built by
 * ObjectAnalyzer.
 */
package com.belrarix.j2ee.framework.mvc.ui.complexview.datasource;

import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;

public class WebViewComponentItemBean implements WebViewComponentItem {

	private static final long serialVersionUID = 1L;

	private String optionText;

	private String optionKey;

	/**
	 * Argument order is key first, then text, the reverse of the field declarations.
	 */
	public WebViewComponentItemBean(String optionKey, String optionText) {

		this.optionText = optionText;
		this.optionKey = optionKey;
	}

	public String getOptionText() {
		return this.optionText;
	}

	public String getOptionKey() {
		return this.optionKey;
	}

	/**
	 * Delegates to ObjectAnalyzer rather than formatting fields here.
	 */
	@Override
	public String toString() {

		return ObjectAnalyzer.toString(this);
	}
}
