/*
 * Strategy that builds an ORDER BY term; the default joins the column and the order pattern's enum
 * name with one space, and a null column becomes "null".
 */
package com.belrarix.j2ee.framework.orm.medium.mapper;

import com.belrarix.j2ee.framework.orm.medium.annotation.Order;

public interface ColumnOrderResovler {
	public static final ColumnOrderResovler ColumnOrderResovler_Default=new ColumnOrderResovler(){
		public String order(String columnName, Order order) {
			return new StringBuilder(String.valueOf(columnName)).append(' ').append(order.patter().name()).toString();
		}
	};
	public String order(String columnName,Order order);
}
