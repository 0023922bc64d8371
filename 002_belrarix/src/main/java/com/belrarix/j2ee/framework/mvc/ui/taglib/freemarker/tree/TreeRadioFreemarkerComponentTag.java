/*
 * Same as the checkbox tree tag except that it selects the treeradio.ftl template after properties
 * are set, inheriting all other rendering behavior.
 */
package com.belrarix.j2ee.framework.mvc.ui.taglib.freemarker.tree;

import com.opensymphony.xwork2.util.ValueStack;
import com.belrarix.j2ee.framework.mvc.ui.taglib.InitializingBeanTag;

import javax.servlet.http.HttpServletRequest;

public class TreeRadioFreemarkerComponentTag extends TreeFreemarkerComponentTag implements InitializingBeanTag {

	@Override
	public void afterPropertiesSet(HttpServletRequest request, ValueStack value) {
		setTemplate("treeradio.ftl");
	}
}
