/*
 * Name and value of one context attribute with its Lucene field type, which this class starts as
 * STRING and offers no setter to change.
 */
package com.belrarix.j2ee.framework.lucene.store.context;

/**
 * 资源的上下文属性（名称、值、索引类型），每页索引文档都带上
 */
public class ResourceContextAttribute extends ResourceGeneralAttribute {

	private String attributeValue;

	private ResourceContextAttributeType attributeType = ResourceContextAttributeType.STRING;

	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

	public ResourceContextAttributeType getAttributeType() {
		return attributeType;
	}
}
