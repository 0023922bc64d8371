/*
 * Decides whether a property value takes part in a bean merge, and which value to use.
 */
package com.belrarix.j2ee.framework.core.reflect;

public interface BeanMergePropertyAcceptor {

	boolean accept(String propertyName, Object originalValue) ;
	
	Object getValue(Object originalValue) ;

}
