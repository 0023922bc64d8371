/*
 * A field matches a column when the two names are equal, ignoring case, once underscores are
 * removed.
 */
package com.belrarix.j2ee.framework.orm.medium.mapper;

import com.belrarix.j2ee.framework.core.utils.StringUtils;

public class EliminateColumnUnderLineFieldMapper extends
		AbstractColumnFieldMapper {
	protected boolean isMatched(String columnName, String fieldName) {
		// For example, user_name and userName both become username, so they match.
		return StringUtils.equalsIgnoreCase(
				StringUtils.remove(fieldName, "_"), StringUtils.remove(
						columnName, "_"));
	}
}
