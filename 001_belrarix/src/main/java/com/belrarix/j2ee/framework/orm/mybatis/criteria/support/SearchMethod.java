package com.belrarix.j2ee.framework.orm.mybatis.criteria.support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标注 SearchCriteria 内部自定义检索方法的注解.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public  @interface SearchMethod{
	
	/**
	 * 返回的 SearchAttribute内部类的 名称, 缺省为空
	 */
	String value() default "";
}
