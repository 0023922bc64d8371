package com.belrarix.j2ee.framework.core.reflect.invoker;

import java.lang.reflect.Field;

/**
 * Exposes the reflective Field behind this invoker so callers can read its declaration directly.
 */
public interface FieldInvoker extends Invoker {
	
	/**
	 * get the field 
	 * @return Field
	 */
	public Field getField();
}
