/*
 * Reads a value from a target object through either a getter Method or a Field. Exactly one of the
 * two is set, chosen by the constructor. isMethod, which tests method for null, decides every
 * branch.
 */
package com.belrarix.j2ee.framework.core.reflect.invoker;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.springframework.util.ReflectionUtils;

/**
 * 属性读取器(参照 MyBatis 的 MethodInvoker/GetFieldInvoker): 调用getter方法,
 * 属性没有getter时直接读字段(isMethod()为false)
 */
public class MethodInvoker implements Invoker, FieldInvoker, MethodTargetContainer {

	private final Method method;
	private final Field field;

	public MethodInvoker(Method method) {
		this.method = method;
		this.field = null;
	}

	public MethodInvoker(Field field) {
		this.method = null;
		this.field = field;
	}

	/**
	 * Access is forced on every call; on the field path args is ignored.
	 */
	public Object invoke(Object targetObject, Object[] args) throws IllegalAccessException, InvocationTargetException {
		if (isMethod()) {
			ReflectionUtils.makeAccessible(method);
			return method.invoke(targetObject, args);
		}
		ReflectionUtils.makeAccessible(field);
		return field.get(targetObject);
	}

	public Class<?> getType() {
		// For a getter this is the declared return type, not the runtime type of the value.
		return isMethod() ? method.getReturnType() : field.getType();
	}

	public String invokerName() {
		return isMethod() ? method.getName() : field.getName();
	}

	public Field getField() {
		return field;
	}

	public Method getMethod() {
		return method;
	}

	public boolean isMethod() {
		return method != null;
	}

	/**
	 * 方法(或字段)是否声明在clz中
	 */
	public boolean target(Class clz) {
		// Compares the declaring class by identity, so an inherited member returns false when
		// given the subclass.
		return (isMethod() ? method.getDeclaringClass() : field.getDeclaringClass()) == clz;
	}
}
