/*
 * Contract for one tree node: its code, name, level, parent's code and whether it is authorized.
 */
package com.belrarix.j2ee.framework.mvc.ui.taglib.component.tree;

/**
 * 树分枝对象结构
 */
public interface TreeNode {
	
	public String getNodeCode();

	public String getNodeName();
	
	public int getNodeLevel();
	
	public boolean isNodeAuthorized();
	
	public String getParentCode();


}
