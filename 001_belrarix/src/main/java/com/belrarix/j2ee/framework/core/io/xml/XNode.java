/*
 * Thin wrapper over the MyBatis XML node, exposed to the rest of the framework as XNode. Each
 * query result is wrapped again, so callers never touch the MyBatis type.
 */
package com.belrarix.j2ee.framework.core.io.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link XPathParser} 解析出的XML节点, 交由 MyBatis 的 {@link org.apache.ibatis.parsing.XNode} 完成
 */
public class XNode {

	private final org.apache.ibatis.parsing.XNode node;

	private XNode(org.apache.ibatis.parsing.XNode node) {
		this.node = node;
	}

	static XNode wrap(org.apache.ibatis.parsing.XNode node) {
		// A missing node stays null instead of becoming a wrapper around null.
		return node == null ? null : new XNode(node);
	}

	static List<XNode> wrap(List<org.apache.ibatis.parsing.XNode> nodes) {
		// Expects a non-null list; each element is wrapped in order.
		List<XNode> xnodes = new ArrayList<XNode>(nodes.size());
		for (org.apache.ibatis.parsing.XNode node : nodes) {
			xnodes.add(new XNode(node));
		}
		return xnodes;
	}

	public XNode evalNode(String expression) {
		return wrap(node.evalNode(expression));
	}

	public List<XNode> evalNodes(String expression) {
		return wrap(node.evalNodes(expression));
	}

	/**
	 * @param expression XPath 表达式
	 * @return 当前节点下是否能找到该节点
	 */
	public boolean isEvalNode(String expression) {
		// Returns only whether the node exists, without wrapping it.
		return node.evalNode(expression) != null;
	}

	public String getName() {
		return node.getName();
	}

	public String getStringBody() {
		return node.getStringBody();
	}

	public String getStringAttribute(String name) {
		return node.getStringAttribute(name);
	}

	@Override
	public String toString() {
		return node.toString();
	}
}
