/*
 * Base settings for one indexed field: its name, whether Lucene stores the value, and its boost.
 * By default the value is stored and the boost is 1.0.
 */
package com.belrarix.j2ee.framework.lucene.store.context;

import org.apache.lucene.document.Field;

public class ResourceGeneralAttribute {
	
	/**
	 * Null until set, because no default name is given.
	 */
	private String attributeName;
	
	private Field.Store fieldStore = Field.Store.YES;
	
	
	private float boost = 1.0F;
	
	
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
