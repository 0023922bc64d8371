/*
 * Applies each target-to-replacer substitution in list order. Each result feeds the next, so later
 * parameters act on text the earlier ones have already changed.
 */
package com.belrarix.j2ee.framework.orm.exportsql.configurer;

import com.belrarix.j2ee.framework.core.utils.StringUtils;

import java.util.List;

public class DefaultSqlSpecialCharacterReplacer implements SqlSpecialCharacterReplacer {

	@Override
	public String replace(String sqlValue,List<SqlSpecialCharacterParameter> parameters) {
		for(SqlSpecialCharacterParameter parameter : parameters){
			sqlValue = StringUtils.replaceAll(sqlValue, parameter.getTarget(), parameter.getReplacer());
		}
		return sqlValue;
	}

}
