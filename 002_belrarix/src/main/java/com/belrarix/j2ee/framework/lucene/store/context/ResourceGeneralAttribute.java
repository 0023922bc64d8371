/*
 * Holds the common settings for one Lucene field: its name, whether the value is stored, and a
 * boost. A new instance stores its value and has boost 1.0 until changed, and its name starts as
 * null.
 */
package com.belrarix.j2ee.framework.lucene.store.context;

import org.apache.lucene.document.Field;

/**
 * Lucene 写入Document对象的属性
 * 主要包含给Lucene Field 设置一些通常的属性
 */
public class ResourceGeneralAttribute {
	
	/** 在Lucene Document 中的属性名 **/
	private String attributeName;
	
	
	/** 是否进行存储 Field.Store   Field.Store.NO **/
	private Field.Store  fieldStore;
	
	/** 定义文档的权重 **/
	private float boost=1.0f;
	public ResourceGeneralAttribute(){
		fieldStore = Field.Store.YES;
	}
	
	public String getAttributeName() {
		return attributeName;
	}


	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}


	public Field.Store getFieldStore() {
		return fieldStore;
	}


	public void setFieldStore(Field.Store fieldStore) {
		this.fieldStore = fieldStore;
	}


	public float getBoost() {
		return boost;
	}


	public void setBoost(float boost) {
		this.boost = boost;
	}




}
