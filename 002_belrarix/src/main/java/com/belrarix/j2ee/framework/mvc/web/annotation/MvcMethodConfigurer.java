package com.belrarix.j2ee.framework.mvc.web.annotation;

import com.belrarix.j2ee.framework.mvc.constants.ViewerType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

 /**
 * 配置使用的MvcMethodContext对象的类型(直接使用Bean还是封装在List)
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MvcMethodConfigurer {

	/**
	 * 具体的结果的实例类型,不能为空
	 * @return
	 */
	public Class value() ;
	
	/**
	 * 参数的类型，也就是输出的类型，比如：JSON、XML、Download……
	 * @return
	 */
	public ViewerType type() default ViewerType.Json;
	 
}
