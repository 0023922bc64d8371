package com.belrarix.j2ee.framework.core.io.xml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Xml解析注解{@link StringBeanParser} 解析生成， 如果不标注注解， 生成的XMLTag 为class的内简单名称
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlTag {
	/**
	 * 指定这个class的xml节点名称
	 * @return
	 */
	String tagName() default "";
	
	/**
	 * 是否直接转义返回,不添加XML标签（XML第一标签名称等于生成JSON 键对应的数据），慎用
	 * @return
	 */
	boolean espcaseTag() default false;
	
	/**
	 * CData 节点第一个字母是否大写 默认 否
	 * @return
	 */
	boolean cdataTagNameUpperFirstCase() default false;
	
	/**
	 * 对于属性 生成Xml 值 需要 进行加工 时候 使用
	 * @return
	 */
	Class  xmlElementAttributeDecoration() default XmlElementAttributeDecoration.class;
}
