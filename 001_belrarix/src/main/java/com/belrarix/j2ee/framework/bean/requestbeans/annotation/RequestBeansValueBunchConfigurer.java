/*
 * Field annotation for building target beans from one delimited request value. targetResourceName
 * names the source, separator splits it, fieldNames name the properties to fill, and resolveClass
 * returns the final bean.
 */
package com.belrarix.j2ee.framework.bean.requestbeans.annotation;

import com.belrarix.j2ee.framework.bean.requestbeans.DefaultRequestBeansAssembeResolvable;
import com.belrarix.j2ee.framework.bean.requestbeans.RequestBeansAssembleResolvable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 按分隔符拆分的值组装 bean<br />
 * {@link #targetResourceName()} 为取值的参数名称<br />
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface RequestBeansValueBunchConfigurer {

	// Type of the beans to assemble; fieldNames and targetResourceName refer to properties of this
	// class.
	Class targetBeanClass();

	/**
	 * 属性值解析的具体实现方法
	 * 默认返回原对象属性值
	 */
	Class<? extends RequestBeansAssembleResolvable> resolveClass() default DefaultRequestBeansAssembeResolvable.class;

	/**
	 * 依赖的属性名
	 * @see #targetBeanClass()
	 * @return 属性名
	 */
	String[] fieldNames();

	/**
	 * 组装的底层原名称，会根据此名称进行赋值操作
	 * @see #targetBeanClass()
	 * @return 属性名
	 */
	String targetResourceName();

	/**
	 * 字段的分隔符
	 */
	String separator() default ",";

}
