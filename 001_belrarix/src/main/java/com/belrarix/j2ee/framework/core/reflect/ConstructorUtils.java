/*
 * Creates objects through Spring's BeanUtils.instantiateClass. newCacheInstance keeps one shared
 * instance per class in a static concurrent map that is never cleared. The overloads that take a
 * name resolve the class with ClassUtils.forName first.
 */
package com.belrarix.j2ee.framework.core.reflect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.belrarix.j2ee.framework.core.utils.ClassUtils;

/**
 * 创建对象, 交由 Spring BeanUtils.instantiateClass 完成(可用私有无参构造器);
 * newCacheInstance 对每个类只创建一个实例
 */
public final class ConstructorUtils {

	private ConstructorUtils() {
		//UtilityClass
	}

	/**
	 * Keyed by Class; values are the first instance stored for each class.
	 */
	private static final Map<Class, Object> CACHE_INSTANCES = new ConcurrentHashMap<Class, Object>();

	public static <T> T newInstance(Class<T> clz) {
		return org.springframework.beans.BeanUtils.instantiateClass(clz);
	}

	public static Object newInstance(String className) {
		return newInstance(ClassUtils.forName(className));
	}

	@SuppressWarnings("unchecked")
	public static <T> T newCacheInstance(Class<T> clz) {
		Object instance = CACHE_INSTANCES.get(clz);
		if (instance == null) {
			// Concurrent first calls can each construct an instance, but putIfAbsent keeps only
			// the first one stored, and the re-read returns that one to every caller.
			CACHE_INSTANCES.putIfAbsent(clz, newInstance(clz));
			instance = CACHE_INSTANCES.get(clz);
		}
		return (T) instance;
	}

	public static Object newCacheInstance(String className) {
		return newCacheInstance(ClassUtils.forName(className));
	}
}
