/*
 * Contract for comparing two objects of one type by a named property.
 */
package com.belrarix.j2ee.framework.core.utils.support;

public interface EqualableTarget<T> {

	boolean equalsObject(String propertyName , T sourceObject , T destinationObject);
	
}
