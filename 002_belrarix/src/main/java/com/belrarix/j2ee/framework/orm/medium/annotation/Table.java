package com.belrarix.j2ee.framework.orm.medium.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 在类上定义 表 的注解
 */
@Retention(value=RetentionPolicy.RUNTIME)
public @interface Table {

	/**
	 * 指定表名
	 * 
	 * @return
	 */
	String value() default "";

	/**
	 * 表说明
	 * 
	 * @return
	 */
	String description() default "";

	/**
	 * 是否可更新主键
	 * 
	 * @return
	 */
	boolean updatePrimaryKey() default false;
}
