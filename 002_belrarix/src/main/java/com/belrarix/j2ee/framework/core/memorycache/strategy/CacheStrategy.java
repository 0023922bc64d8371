/*
 * Declares a method annotation that selects where a cached method result is kept (Strategy),
 * whether its cache key varies with the arguments (ArgumentKeyStrategy), and a cloneable flag; the
 * defaults are Static storage, Dynamic keys and false.
 */
package com.belrarix.j2ee.framework.core.memorycache.strategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention is needed so the annotation can be read reflectively from methods while the
 * program runs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD })
public @interface CacheStrategy {
	/**
	 * 缓存策略,默认静态
	 */
	Strategy strategy() default Strategy.Static;
	
	/**
	 * 获取缓存KEY值的策略,默认为动态
	 *           Static: 相同的方法返回的Key都相同
	 *           Dynamic: 相同的方法,根据不同的参数返回的key不同
	 */
	ArgumentKeyStrategy argumentKeyStrategy() default ArgumentKeyStrategy.Dynamic;

	
	boolean cloneable() default false;
	
	enum Strategy{
		/**
		 * 返回静态内存地址
		 */
		Static,
		/**
		 * 由ActionContext进行管理
		 */
		ActionContext,
		/**
		 * 由ThreadLocal进行管理
		 */
		ThreadLocal,
		
		/**
		 * 无需进行管理
		 */
		NoCache,
		/**
		 * 由数据库进行管理
		 */
		Database
		
	}


	enum ArgumentKeyStrategy{
		/**
		 * 相同方法使用相同的键
		 */
		Static,

		/**
		 * 根据参数生成动态键
		 */
		Dynamic	
	}

}
