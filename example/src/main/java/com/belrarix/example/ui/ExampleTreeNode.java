/*
 * An immutable value holder for one tree node: the constructor sets all five fields once, and each
 * getter returns one of them unchanged.
 */
package com.belrarix.example.ui;

import com.belrarix.j2ee.framework.mvc.ui.taglib.component.tree.TreeNode;

/**
 * a node of the tree tags in ui/tags.jsp
 */
public class ExampleTreeNode implements TreeNode {

	private final String nodeCode;
	private final String nodeName;
	private final int nodeLevel;
	private final boolean nodeAuthorized;
	/**
	 * Links a node to its parent by code rather than by reference; this class does not check that
	 * the code exists or that the levels agree.
	 */
	private final String parentCode;

	public ExampleTreeNode(String nodeCode, String nodeName, int nodeLevel, boolean nodeAuthorized, String parentCode) {
		this.nodeCode = nodeCode;
		this.nodeName = nodeName;
		this.nodeLevel = nodeLevel;
		this.nodeAuthorized = nodeAuthorized;
		this.parentCode = parentCode;
	}

	public String getNodeCode() {
		return nodeCode;
	}

	public String getNodeName() {
		return nodeName;
	}

	public int getNodeLevel() {
		return nodeLevel;
	}

	public boolean isNodeAuthorized() {
		return nodeAuthorized;
	}

	public String getParentCode() {
		return parentCode;
	}
}
