/*
 * Maps an attribute's index type to the Lucene Field that stores it; STRING builds a StringField,
 * indexed as one untokenized term, from the attribute's name, value and store flag.
 */
package com.belrarix.j2ee.framework.lucene.store.context;

import org.apache.lucene.document.Field;
import org.apache.lucene.document.StringField;

/**
 * 资源属性的索引类型：STRING不分词（如资源ID），TEXT分词
 */
public enum ResourceContextAttributeType {

	STRING {
		@Override
		public Field getField(ResourceContextAttribute resourceContextAttribute) {
			return new StringField(resourceContextAttribute.getAttributeName(), resourceContextAttribute.getAttributeValue(), resourceContextAttribute.getFieldStore());
		}
	};

	public abstract Field getField(ResourceContextAttribute resourceContextAttribute);
}
