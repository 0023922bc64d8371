package com.belrarix.j2ee.framework.bean.assemble.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对于系统某对象内的一些特殊属性的填写,需要有一定规则或系统某一数据填入,此属性将符合系统开发原则,<div/>
 * 提供属性值提供接口,该接口根据约定好的属性值,返回正确的值到系统某一实例属性上
 * <p/>
 *
 *
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface FieldProviderLinkage {

	/**
	 * 对象字段的值的提供者
	 *
	 * @return
	 */
	public String provider();

	/**
	 * 是否非空<br/>
	 *
	 */
	public boolean isNotNull() default false;

	/**
	 * 给予字段值取值的必要回填的内容,比方回填以某字段的名称,或主键区分字段等等
	 * <p>
	 * <p/>
	 *
	 * @return
	 */
	public String parameters();
}
