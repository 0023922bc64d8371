/*
 * Quotes a column name by placing a database-specific character on both sides of it. The static
 * factory chooses the subclass by building its class name from the database type. For example, the
 * MySQL subclass turns name into `name`, and the Oracle subclass turns it into "name".
 */
package com.belrarix.j2ee.framework.orm.exportsql.naming;

import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;

public abstract class AbstractColumnNamingResolver implements ColumnNamingResolver {
	
	@Override
	public String resolve(String column) {
		// The name itself is not checked or escaped, so a column containing the quote character is
		// passed through unchanged.
		return (new StringBuilder()).append(getColumnResolveCharacter()).append(column).append(getColumnResolveCharacter()).toString();
	}
	
	protected abstract String getColumnResolveCharacter();
	
	// 按数据库类型拼出同包下的实现类名,如 oracle -> OracleColumnNamingResolver
	public static AbstractColumnNamingResolver getInstanceByDatabaseType(String databaseType){
		return (AbstractColumnNamingResolver) ConstructorUtils.newCacheInstance((new StringBuilder())
				.append(AbstractColumnNamingResolver.class.getPackage().getName())
				.append(".")
				.append(StringUtils.upperStartChar(StringUtils.trimToEmpty(databaseType).toLowerCase()))
				.append("ColumnNamingResolver").toString());
		
	}
	
}
