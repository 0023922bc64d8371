/*
 * Collects the public static fields of a class whose values are instances of that class, such as
 * enum constants, keyed by field name in a SortHashMap. asObject looks constants up by name,
 * exactly first and then case-insensitively when enabled. asObjectByFieldName scans for a constant
 * whose property matches a value, reading it through BeanUtils.
 */
package com.belrarix.j2ee.framework.core.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.springframework.util.ReflectionUtils;

import com.belrarix.j2ee.framework.core.collections.SortHashMap;
import com.belrarix.j2ee.framework.core.reflect.BeanUtils;

/**
 * 类中定义的常量(类型为该类本身的public static字段，包括枚举值)的查找器，常量按定义顺序缓存
 */
public class Constants<T> {

	private final boolean ignoreCase;
	private final SortHashMap fieldCache = new SortHashMap();

	public Constants(Class<?> clazz) {
		this(clazz, false);
	}

	/**
	 * @param clazz 定义常量的类
	 * @param ignoreCase 按名称查找时是否忽略大小写
	 */
	public Constants(Class<?> clazz, boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
		// getFields returns public fields, inherited ones included; a field such as a public
		// static int on the class fails isInstance and is skipped.
		for (Field field : clazz.getFields()) {
			if (!Modifier.isStatic(field.getModifiers())) continue;
			ReflectionUtils.makeAccessible(field);
			// A null target is allowed because only static fields reach this line.
			Object value = ReflectionUtils.getField(field, null);
			if (clazz.isInstance(value)) fieldCache.put(field.getName(), value);
		}
	}

	/**
	 * 按常量名称查找常量，找不到时返回null
	 */
	public T asObject(String name) {
		if (name == null) return null;
		// An exact match is returned even when ignoreCase is set.
		if (fieldCache.containsKey(name)) return (T) fieldCache.get(name);
		if (!ignoreCase) return null;
		// When several keys differ only in case, the first in keyList order wins.
		for (Object key : fieldCache.keyList()) {
			if (name.equalsIgnoreCase((String) key)) return (T) fieldCache.get(key);
		}
		return null;
	}

	/**
	 * 查找某个属性值等于value的常量，找不到时返回null
	 */
	public T asObjectByFieldName(String fieldName, Object value) {
		for (Object constant : fieldCache.values()) {
			// The property is read through a getter or a field; nullSafeEquals lets value be null,
			// so a constant whose property is null matches a null value.
			if (ObjectUtils.nullSafeEquals(BeanUtils.getPropertyObject(constant, fieldName), value)) return (T) constant;
		}
		return null;
	}

	/**
	 * 常量名称到常量的有序Map，values()为List
	 */
	public Map getFieldCache() {
		return fieldCache;
	}
}
