/*
 * Exposes the name of the field that a selector reads or tests.
 */
package com.belrarix.j2ee.framework.core.utils.support;

public interface ItemFieldSelector {

	String getFieldName();
	
}
