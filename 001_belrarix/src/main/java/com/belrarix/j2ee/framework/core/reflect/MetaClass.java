/*
 * Builds, per class, a map from property name to an Invoker that reads the property, plus a map of
 * instance fields, and caches the result statically. Public getters are collected first, so a
 * getter takes precedence over a field with the same name. Instance fields declared on the class
 * and its superclasses, up to but excluding Object, then fill the remaining names through
 * field-reading MethodInvokers. forClass returns the cached MetaClass and builds it on first use.
 */
package com.belrarix.j2ee.framework.core.reflect;

import java.beans.Introspector;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.belrarix.j2ee.framework.core.reflect.invoker.Invoker;
import com.belrarix.j2ee.framework.core.reflect.invoker.MethodInvoker;

/**
 * 类的属性读取元信息(参照 MyBatis 3.1 的 MetaClass/Reflector), 按类缓存:
 * 公共的 getX()/isX() 为属性x的读取器, 没有getter的实例字段以字段读取
 */
public class MetaClass {

	/**
	 * Shared across threads; entries are never evicted.
	 */
	private static final Map<Class, MetaClass> META_CLASSES = new ConcurrentHashMap<Class, MetaClass>();

	private final Map<String, Invoker> getInvokers = new HashMap<String, Invoker>();
	private final Map<String, Field> fields = new HashMap<String, Field>();
	/**
	 * Snapshot of the getInvokers keys taken at construction; the order follows HashMap iteration,
	 * not declaration order.
	 */
	private final String[] getterNames;

	private MetaClass(Class clz) {
		for (Method method : clz.getMethods()) {
			String name = getPropertyName(method);
			// getX and isX can map to the same name; whichever getMethods lists first is kept.
			if (name != null && !getInvokers.containsKey(name))
				getInvokers.put(name, new MethodInvoker(method));
		}
		// Walks from the subclass upward, so a subclass field hides a superclass field of the same
		// name through the containsKey check.
		for (Class current = clz; current != null && current != Object.class; current = current.getSuperclass()) {
			for (Field field : current.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || fields.containsKey(field.getName()))
					continue;
				fields.put(field.getName(), field);
				if (!getInvokers.containsKey(field.getName()))
					getInvokers.put(field.getName(), new MethodInvoker(field));
			}
		}
		getterNames = getInvokers.keySet().toArray(new String[getInvokers.size()]);
	}

	public static MetaClass forClass(Class clz) {
		MetaClass metaClass = META_CLASSES.get(clz);
		if (metaClass == null) {
			metaClass = new MetaClass(clz);
			META_CLASSES.put(clz, metaClass);
		}
		return metaClass;
	}

	public String[] getGetterNames() {
		return getterNames;
	}

	public Invoker getGetInvoker(String name) {
		return getInvokers.get(name);
	}

	public boolean hasField(String name) {
		return fields.containsKey(name);
	}

	public Field getField(String name) {
		return fields.get(name);
	}

	// 无参、有返回值的非静态 getX()/isX() 对应属性x, 否则返回null
	private static String getPropertyName(Method method) {
		// isX is accepted with any non-void return type. For example, getURL gives URL
		// (decapitalize keeps two leading capitals), isActive gives active, and bare get() or is()
		// fail the length checks.
		if (method.getParameterTypes().length > 0 || method.getReturnType() == void.class
				|| method.isBridge() || Modifier.isStatic(method.getModifiers()))
			return null;
		String name = method.getName();
		if (name.startsWith("get") && name.length() > 3)
			return Introspector.decapitalize(name.substring(3));
		if (name.startsWith("is") && name.length() > 2)
			return Introspector.decapitalize(name.substring(2));
		return null;
	}
}
