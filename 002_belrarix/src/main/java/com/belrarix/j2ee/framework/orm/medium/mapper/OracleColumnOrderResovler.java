/*
 * Builds an Oracle ordering fragment for one column, sorting by Chinese pinyin through nlssort
 * when pinyin ordering is requested.
 */
package com.belrarix.j2ee.framework.orm.medium.mapper;

import com.belrarix.j2ee.framework.orm.medium.annotation.Order;

public class OracleColumnOrderResovler implements ColumnOrderResovler {
	@Override
	public String order(String columnName, Order order) {
		if(order.type()==Order.CharacterType.PinYin){
			// The sort direction is appended after the closing parenthesis, separated by a space.
			return new StringBuilder("nlssort(")
			.append(columnName)
			.append(",'NLS_SORT=SCHINESE_PINYIN_M') ")
			.append(order.patter().name())
			.toString();
		}
		else{
			// Any other character type uses the default ordering.
			return ColumnOrderResovler_Default.order(columnName, order);
		}
		
	}
}
