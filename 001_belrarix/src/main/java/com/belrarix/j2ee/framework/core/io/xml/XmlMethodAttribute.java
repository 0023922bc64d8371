/*
 * Marks a no-argument method whose return value XmlWriteBuilder writes out, choosing the output
 * name and whether CDATA is used.
 */
package com.belrarix.j2ee.framework.core.io.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Xml解析注解{@link StringBeanParser} 生成，针对某些属性需要加工、CDATA生成
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface XmlMethodAttribute {
	
	// XmlWriteBuilder passes this to trimToEmpty with the method name as the fallback, then
	// converts the result into a tag name.
	String tagAttributeName() default "";
	/**
	 * 是否生成CDATA
	 * @return
	 */
	boolean cdata() default false;
}
