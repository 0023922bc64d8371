package com.belrarix.j2ee.framework.core.io.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Xml解析注解{@link StringBeanParser} 解析获取属性， 赋给java bean
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME )
public @interface XPathTagBean {
	 /**
 	 * xml节点属性名称
 	 * @return
 	 */
 	String value();

 	/**
 	 * 当 field class指定为 {@link Object} 时代表递归的调用 {@link StringBeanParser} 解析， 否则仅仅解析 
 	 * 
 	 * @return
 	 */
 	Class beanClass() default Object.class;
	
	/**
	 * 设定这个 属性 在XML节点里面的顺序
	 * @return
	 */
	int order() default Integer.MAX_VALUE;
}
