/*
 * Declares one check of whether an implementation targets a given class.
 */
package com.belrarix.j2ee.framework.core.reflect.invoker;

public interface MethodTargetContainer {

	public boolean target(Class clz);
}
