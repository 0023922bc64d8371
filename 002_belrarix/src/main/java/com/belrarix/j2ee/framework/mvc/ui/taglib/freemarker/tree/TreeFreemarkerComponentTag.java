/*
 * Tag base for tree output. It renders the chosen template in one pass through a general
 * component, instead of its parent's split-around-body output. Its theme is the tree subfolder of
 * the default theme, and it stores the nodes expression given as a tag attribute.
 */
package com.belrarix.j2ee.framework.mvc.ui.taglib.freemarker.tree;

import com.opensymphony.xwork2.util.ValueStack;
import com.belrarix.j2ee.framework.mvc.ui.freemarker.FreemarkerConfigurer;
import com.belrarix.j2ee.framework.mvc.ui.taglib.component.GeneralFreemarkerComponent;
import com.belrarix.j2ee.framework.mvc.ui.taglib.freemarker.HtmlFreemarkerComponentTag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;

/**
 * 输出树(TreeNode列表)的freemarker标签, nodes为取得TreeNode列表的表达式, 如%{#request.nodes}
 */
public abstract class TreeFreemarkerComponentTag extends HtmlFreemarkerComponentTag {

	private static final long serialVersionUID = 1L;

	private String nodes;

	public TreeFreemarkerComponentTag() {
		// "simple" + "/tree" gives "simple/tree". The parent's clear leaves theme untouched, so
		// this value survives tag reuse.
		setTheme(Default_Theme + "/tree");
	}

	@Override
	protected Component doGetBean(ValueStack stack, HttpServletRequest request, HttpServletResponse response) {
		return new GeneralFreemarkerComponent<TreeFreemarkerComponentTag>(FreemarkerConfigurer.getTemplate(getTheme(), getTemplate()), this, stack);
	}

	public void setNodes(String nodes) {
		this.nodes = nodes;
	}
}
