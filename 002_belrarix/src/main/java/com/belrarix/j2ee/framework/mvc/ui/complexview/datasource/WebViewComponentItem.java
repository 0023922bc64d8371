/*
 * Serializable key and display text pair for one selectable option.
 */
package com.belrarix.j2ee.framework.mvc.ui.complexview.datasource;

import java.io.Serializable;

public interface WebViewComponentItem extends Serializable {

	public abstract String getOptionKey();

	public abstract String getOptionText();

}
