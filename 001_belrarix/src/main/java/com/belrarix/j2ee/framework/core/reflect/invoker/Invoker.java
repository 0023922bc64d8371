package com.belrarix.j2ee.framework.core.reflect.invoker;

import java.lang.reflect.InvocationTargetException;

/**
 * One call shape over a method, field or constructor, so callers need not know which one backs it.
 */
public interface Invoker {
	/**
	 * invoke the underlying method/field/constructor on the target with the given arguments
	 * @param targetObject
	 * @param args
	 * @return
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	Object invoke(Object targetObject,Object[] args) throws IllegalAccessException, InvocationTargetException; 
	
	Class<?> getType();
	
	/**
	 * get the method/field/constructor name with the signature
	 * @return
	 */
	public String invokerName();
	
	
}
