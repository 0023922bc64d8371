/*
 * Holds the class name of a SqlSpecialCharacterReplacer together with the target/replacer pairs it
 * should apply. AbstractResultSetFieldValueSqlConverter creates an instance from that name and
 * passes it this list for every non-null value it converts.
 */
package com.belrarix.j2ee.framework.orm.exportsql.configurer;

import com.belrarix.j2ee.framework.core.io.xml.XPathTagBean;
import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;

import java.util.List;

public class SqlSpecialCharacterHandler {
	
	/**
	 * Class name passed straight to ConstructorUtils.newCacheInstance, and the result is cast to
	 * SqlSpecialCharacterReplacer, so it must name an implementation of that interface.
	 */
	private String handler;
	@XPathTagBean("parameters")
	private List<SqlSpecialCharacterParameter> sqlSpecialCharacterParameters;

	public String getHandler() {
		return handler;
	}

	public void setHandler(String handler) {
		this.handler = handler;
	}

	public List<SqlSpecialCharacterParameter> getSqlSpecialCharacterParameters() {
		return sqlSpecialCharacterParameters;
	}

	public void setSqlSpecialCharacterParameters(
			List<SqlSpecialCharacterParameter> sqlSpecialCharacterParameters) {
		this.sqlSpecialCharacterParameters = sqlSpecialCharacterParameters;
	}

	@Override
	public String toString() {
		return ObjectAnalyzer.toString(this);
	}
	
}
