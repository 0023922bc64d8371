/*
 * Declares how a column and an Order become an ORDER BY term, and holds a shared default
 * implementation.
 */
package com.belrarix.j2ee.framework.orm.medium.mapper;

import com.belrarix.j2ee.framework.orm.medium.annotation.Order;

public abstract interface ColumnOrderResovler {
	public abstract String order(String columnName, Order order);

	public static final ColumnOrderResovler ColumnOrderResovler_Default = new ColumnOrderResovler() {
		public String order(String column, Order order) {
			// Joins the column and the name of the pattern with one space. For example, column age
			// with a pattern named DESC gives "age DESC".
			return new StringBuilder().append(column)
					.append(" ").append(order.patter().name()).toString();
		}
	};
}
