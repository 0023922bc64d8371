package com.belrarix.j2ee.framework.bean.requestbeans.annotation;

import com.belrarix.j2ee.framework.bean.requestbeans.DefaultRequestBeansAssembeResolvable;
import com.belrarix.j2ee.framework.bean.requestbeans.RequestBeansAssembleResolvable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设置需要被 {@link RequestBeans} 还原的 bean<br />
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface RequestBeansConfigurer {

	/**
	 * 目标 bean 的类型
	 */
	Class targetBeanClass();

	/**
	 * 属性值解析的具体实现方法
	 * 默认返回原对象属性值
	 */
	Class<? extends RequestBeansAssembleResolvable> resolveClass() default DefaultRequestBeansAssembeResolvable.class;

	/**
	 * 关联的 Request Bean 名字
	 */
	String[] requestBeanNames();
}
