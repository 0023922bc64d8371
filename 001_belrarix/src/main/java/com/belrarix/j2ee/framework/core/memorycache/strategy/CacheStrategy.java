/*
 * Method-level annotation, kept at runtime, that configures caching of a method's result. It sets
 * where the result is stored (strategy, default Static), how the key is built (cacheStrategyKey,
 * keyOgnl, requestKeys, argumentKeyStrategy), and expiry and cloning options.
 */
package com.belrarix.j2ee.framework.core.memorycache.strategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CacheStrategy {
	
	public enum Strategy {
		
		Static,
		
		ActionContext,
		
		ThreadLocal,
		
		NoCache,
		
		Database,
		
		HttpSession,
		
		NoSql,
		
		NoSqlMap
	}
	
	public enum ArgumentKeyStrategy {
		Static,
		
		Dynamic
	}
	
	
	boolean cloneable() default false;
	
	boolean supportHotCache() default false;
	
	int expireKeySecTime() default -1;
	
	int expireEmptyKeySecTime() default -1;
	
	String expiredKeyAtDate() default "";
	
	boolean overwriteExpireTimeAsGet() default true;
	
	/**
	 * OGNL expression used by {@link CacheStrategyOgnlKey}.
	 * @return
	 */
	String keyOgnl() default "";
	
	String cacheCategory() default "";
	
	/**
	 * Comma separated request parameter names used by {@link CacheStrategyRequestKey}.
	 * @return
	 */
	String requestKeys() default "";
	
	/**
	 * Defaults to Class.class, a value that cannot be a CacheStrategyKey implementation.
	 */
	Class cacheStrategyKey() default Class.class;
	
	
	public String strategySelectorKey() default "";
	
	
	
	public Strategy strategy() default Strategy.Static;
	
	public ArgumentKeyStrategy argumentKeyStrategy() default ArgumentKeyStrategy.Dynamic;
}
