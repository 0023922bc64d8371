/*
 * Image address and alternate text for a web view component.
 */
package com.belrarix.j2ee.framework.mvc.ui.complexview.datasource;

public interface WebViewComponentImage {

	public abstract String getImageUrl();

	public abstract String getImageAlt();

}
