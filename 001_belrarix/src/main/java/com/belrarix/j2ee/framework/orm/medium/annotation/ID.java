/*
 * Runtime-visible field annotation that combines an IDMode, defaulting to ID, with two boolean
 * switches that both default to false.
 */
package com.belrarix.j2ee.framework.orm.medium.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识ID配置信息
 * 标识实体id的类型。
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({
  ElementType.FIELD})
public @interface ID {
	/**
	 * ID的模式
	 *
	 */
	public enum IDMode{
		/**
		 * 属性自定义ID
		 */
		ID,
		/**
		 * 在查询了数据之后，自定义，一般用于Oracle使用序列自增ID
		 */
		QUERY,
		/**
		 * 先进行查询，然后放入属性中，之后再新增，该方式可实现Oracle数据库中的级联插入。
		 */
		IDQUERY,
		/**
		 * 不做任何的ID处理，让Oracle的ID自增，Oracle的自增ID一般使用写Sql脚本的方式实现
		 */
		QUERYNULL,
		/**
		 * 由于没有标识字段信息时，将默认给定该值，将不做任何的ID处理
		 */
		UNKNOWN
	}
	// When left unset the mode is ID, so UNKNOWN is never produced by this default.
	public IDMode value() default IDMode.ID;
	// Off unless a field explicitly sets it to true.
	public boolean autoIncrease() default false;
	// Also false by default, so a field must opt in explicitly.
	public boolean nullNotSql() default false;//当为null时，不应该插入该值，也不用插入sql的语句
	
}
