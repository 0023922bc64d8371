/*
 * Serializable holder for the primary key values a method context outputs. The varargs array
 * passed in is stored and returned as is.
 */
package com.belrarix.j2ee.framework.mvc.web.context;

import java.io.Serializable;

/**
 * 方法上下文中输出的主键值
 */
public class MvcMethodContextPrimaryKeyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String[] primaryKeys;

	public MvcMethodContextPrimaryKeyBean(String... primaryKeys) {
		this.primaryKeys = primaryKeys;
	}

	public String[] getPrimaryKeys() {
		return primaryKeys;
	}
}
