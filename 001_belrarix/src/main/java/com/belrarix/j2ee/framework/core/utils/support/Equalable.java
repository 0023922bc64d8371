/*
 * Contract for deciding whether two objects of one type count as equal.
 */
package com.belrarix.j2ee.framework.core.utils.support;

public interface Equalable<T> {

	boolean equalsObject(T source , T destination);
	
}
