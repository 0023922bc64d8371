package com.belrarix.j2ee.framework.core.io.xml;

/**
 * Xml 值加工.
 *
 * @param <T> target实例的类型
 */
public interface XmlElementAttributeDecoration<T> {

    /**
     * Decorate.
     *
     * @param targetValue the target value
     * @param tagName the tag name
     * @param value the value
     * @return the string
     */
    public String decorate(T targetValue,String tagName,String value);


    /**
     * Pass-through decoration that returns the value unchanged and ignores the target and tag
     * name.
     */
    public XmlElementAttributeDecoration Nothing_XmlElementAttributeDecoration = new XmlElementAttributeDecoration() {

		@Override
		public String decorate(Object targetValue, String tagName, String value) {
			return value;
		}
	};
}
