/*
 * One configured name/type/value entry. In requests the type selects the resolver that produces
 * the value to send. In responses the name keys a result class that value names.
 */
package com.belrarix.im.framework.network.configure.domain;

import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;

/**
 * 功能的一个参数，type决定其解析器（如 text 对应 NetTextParameterResolver）
 */
public class NetParameter {

	private String name;

	private String type;

	private String value;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return ObjectAnalyzer.toString(this);
	}
}
