/*
 * Finds the concrete classes in a package tree that are assignable to a given type, using MyBatis
 * ResolverUtil.
 */
package com.belrarix.j2ee.framework.core.utils;

import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

import org.apache.ibatis.io.ResolverUtil;

/**
 * 在包中查找类, 交由 MyBatis ResolverUtil 完成
 */
public class ResolverUtils {

	private ResolverUtils() {
	}

	/**
	 * 查找包(含子包)中实现或继承了parent的具体类(不含接口与抽象类)
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Set<Class> findImplementations(Class parent, String packageName) {
		// A HashSet, so the result has no defined order.
		Set<Class> classes = new HashSet<Class>();
		// ResolverUtil also matches parent itself, which is kept if it is concrete.
		for (Object found : new ResolverUtil().findImplementations(parent, packageName).getClasses()) {
			Class clz = (Class) found;
			if (!clz.isInterface() && !Modifier.isAbstract(clz.getModifiers())) {
				classes.add(clz);
			}
		}
		return classes;
	}

}
