/*
 * Contract for a named translator that turns one field of a bean into its translated value, plus a
 * cache strategy and two parameter keys read by the abstract base.
 */
package com.belrarix.j2ee.framework.bean.dictionary;

import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategy;

import java.util.Map;

public interface DictionaryTranslationResolver {

	/**
	 * 字典转换的接口, parameters的KEY是根据每个Resolver的具体业务自行设定
	 */
	public Object translate(Map<String, String> paramters, Object obj, String fieldName);

	public String getResolverName();
	
	public CacheStrategy.Strategy getCacheStrategy();

	public static final String Translation_Default_Value_Key = "DEFAULT_VALUE";
	
	public static final String Translation_Default_Unit_Key = "UNIT"; 

}
