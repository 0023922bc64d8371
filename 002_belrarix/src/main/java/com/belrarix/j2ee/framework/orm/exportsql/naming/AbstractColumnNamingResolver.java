/*
 * Builds quoted column names for SQL export: a subclass picked by database type supplies the quote
 * character, and resolve puts that character on both sides of a column name.
 */
package com.belrarix.j2ee.framework.orm.exportsql.naming;

import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;

public abstract class AbstractColumnNamingResolver implements ColumnNamingResolver {
	
	public static AbstractColumnNamingResolver getInstanceByDatabaseType(String databaseType){
		// The subclass name is derived from the type string, so " MySQL " is trimmed, lower-cased
		// to "mysql" and given a raised first letter, giving the class MysqlColumnNamingResolver
		// in this package.
		StringBuilder columnNamingResolverImplClass = new StringBuilder(AbstractColumnNamingResolver.class.getPackage().getName())
				.append(".")
				.append(StringUtils.upperStartChar(StringUtils.trimToEmpty(databaseType).toLowerCase()))
				.append("ColumnNamingResolver");
		return (AbstractColumnNamingResolver) ConstructorUtils.newCacheInstance(columnNamingResolverImplClass.toString());
	}
	
	public String resolve(String column){
		return new StringBuilder()
			.append(getColumnResolveCharacter())
			.append(column)
			.append(getColumnResolveCharacter())
			.toString();
		
	}
	
	protected abstract String getColumnResolveCharacter();
}
