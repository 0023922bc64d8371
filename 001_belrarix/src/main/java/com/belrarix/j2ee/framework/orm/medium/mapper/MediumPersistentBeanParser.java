/*
 * Utility that derives a table's name from its @Table annotation.
 */
package com.belrarix.j2ee.framework.orm.medium.mapper;

import com.belrarix.j2ee.framework.orm.medium.annotation.Table;

/**
 * 持久化 Bean 注解的解析
 */
public class MediumPersistentBeanParser {

	/**
	 * @return {@link Table#value()} 给出的数据库表名
	 */
	public static String getRealTableName(Table tableAnnotation) {
		return tableAnnotation.value();
	}

	/**
	 * Private constructor; only the static method is meant to be used.
	 */
	private MediumPersistentBeanParser() {
	}
}
