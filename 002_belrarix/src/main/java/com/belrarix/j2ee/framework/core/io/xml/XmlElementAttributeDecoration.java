/*
 * Hook that rewrites an XML attribute value, given the owning object and tag name; the built-in
 * instance returns it unchanged.
 */
package com.belrarix.j2ee.framework.core.io.xml;

/**
 * 写入xml元素属性值之前，可经过此装饰类修改属性值
 */
public interface XmlElementAttributeDecoration<T> {
	
	XmlElementAttributeDecoration Nothing_XmlElementAttributeDecoration = new XmlElementAttributeDecoration() {
		@Override
		public String decorate(Object targetValue, String tagName,String value) {
			return value;
		}
	};

	String decorate(T targetValue,String tagName, String value);
}
