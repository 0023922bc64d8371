/*
 * Reads, writes and copies bean properties by name through commons-beanutils PropertyUtils, and
 * falls back to direct field access when no accessor exists. getPropertyObject and setProperty
 * both catch NoSuchMethodException and resolve the field through findField, which throws
 * SystemException when InvokeUtils finds no field by that name. merge drives getPropertyObject and
 * setProperty for each readable property of the source. A BeanMergePropertyAcceptor chooses which
 * properties to copy and supplies the value to write.
 */
package com.belrarix.j2ee.framework.core.reflect;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;

import com.belrarix.j2ee.framework.core.exception.SystemException;

/**
 * 对象属性的读写与合并, 交由 commons-beanutils PropertyUtils 完成(支持 a.b 嵌套与Map);
 * 属性没有getter/setter时直接读写字段
 */
public final class BeanUtils {

	private BeanUtils() {
		//UtilityClass
	}

	/**
	 * Shared acceptor instance that callers can pass to merge.
	 */
	public static final BeanMergePropertyAcceptor BEAN_MERGEPROPERTY_NULLVOID_ACCEPTOR = new BeanMergePropertyNullVoidAcceptor();

	/**
	 * 属性值的字符串形式, 值为null时返回null
	 */
	public static String getProperty(Object bean, String name) {
		Object value = getPropertyObject(bean, name);
		return value == null ? null : String.valueOf(value);
	}

	/**
	 * 属性值, 嵌套路径的中间值为null时返回null
	 */
	public static Object getPropertyObject(Object bean, String name) {
		try {
			return PropertyUtils.getProperty(bean, name);
		} catch (NestedNullException e) {
			return null;
		} catch (NoSuchMethodException e) {
			// With no getter, the whole name is used as a single field name, so nested paths are
			// not resolved on this path.
			return InvokeUtils.getFieldValue(bean, findField(bean, name, e));
		} catch (Exception e) {
			throw new SystemException("Sorry, the property [" + name + "] cannot be read in " + bean, e);
		}
	}

	public static void setProperty(Object bean, String name, Object value) {
		try {
			PropertyUtils.setProperty(bean, name, value);
		} catch (NoSuchMethodException e) {
			// With no setter, the whole name is treated as a field on bean and written directly.
			InvokeUtils.setField(bean, findField(bean, name, e), value);
		} catch (Exception e) {
			throw new SystemException("Sorry, the property [" + name + "] cannot be written in " + bean, e);
		}
	}

	/**
	 * 将from中被acceptor接受的可读属性值合并到to的同名可写属性上
	 */
	public static void merge(Object from, Object to, BeanMergePropertyAcceptor acceptor) {
		// Descriptors come from the source class and include class; that name is skipped by the
		// isWriteable check on to.
		for (PropertyDescriptor descriptor : PropertyUtils.getPropertyDescriptors(from)) {
			String name = descriptor.getName();
			if (!PropertyUtils.isReadable(from, name) || !PropertyUtils.isWriteable(to, name))
				continue;
			Object value = getPropertyObject(from, name);
			// The acceptor both filters the property and can replace the value before it is
			// written.
			if (acceptor.accept(name, value))
				setProperty(to, name, acceptor.getValue(value));
		}
	}

	private static Field findField(Object bean, String name, Exception e) {
		// The NoSuchMethodException is kept as the cause of the SystemException.
		Field field = InvokeUtils.findField(bean.getClass(), name);
		if (field == null)
			throw new SystemException("Sorry, the property [" + name + "] cannot be found in " + bean.getClass().getName(), e);
		return field;
	}
}
