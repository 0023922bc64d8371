/*
 * Turns a search criteria object into the parameter Map handed to MyBatis. build walks the
 * criteria's class and then each superclass, stopping before Object and the two framework base
 * criteria classes. For every declared method, getParameterName decides whether it becomes a
 * parameter and under which key, and the method is then invoked reflectively. Paging values are
 * put in last, so they replace any getter result stored under the same key.
 */
package com.belrarix.j2ee.framework.orm.mybatis.criteria.support;

import com.belrarix.j2ee.framework.core.pagination.Page;
import com.belrarix.j2ee.framework.core.pagination.PageBound;
import com.belrarix.j2ee.framework.core.pagination.PageConstants;
import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.orm.mybatis.criteria.AbstractMybatisSearchCriteria;
import com.belrarix.j2ee.framework.orm.mybatis.criteria.AbstractMybatisSearchPageCriteria;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 将 SearchCriteria 对象转换为 mybatis 的输入参数 Map<br>
 * 子类的 getter 方法 (及 {@link SearchMethod} 标注的方法) 的返回值按属性名(或注解名称)放入 Map,
 * 分页对象再放入当前页,每页记录数,开始行,起始行和终止行
 */
public class SearchCriteriaMapBuilder {

	public static Map<String, Object> build(Object criteria) {
		Map<String, Object> parameterMap = new HashMap<String, Object>();
		//--框架基类(输出结果容器,分页容器)的方法不作为检索参数
		for (Class clz = criteria.getClass(); clz != Object.class && clz != AbstractMybatisSearchCriteria.class
				&& clz != AbstractMybatisSearchPageCriteria.class; clz = clz.getSuperclass()) {
			for (Method method : clz.getDeclaredMethods()) {
				String name = getParameterName(method);
				// Subclass methods are visited before superclass ones, so when both yield the same
				// key the containsKey check keeps the subclass value.
				if (!TypeChecker.isNull(name) && !parameterMap.containsKey(name)) {
					parameterMap.put(name, InvokeUtils.invoke(criteria, method, null));
				}
			}
		}
		if (criteria instanceof Page) {
			parameterMap.put(PageConstants.Current_Page_Name, ((Page) criteria).getCurrentPage());
			parameterMap.put(PageConstants.Page_Size_Name, ((Page) criteria).getPageSize());
		}
		// The begin row is stored under both the start-row and begin-row keys: begin 11 and end 20
		// give start=11, begin=11, end=20.
		if (criteria instanceof PageBound) {
			parameterMap.put(PageConstants.Start_Row_Name, ((PageBound) criteria).getBeginRow());
			parameterMap.put(PageConstants.Begin_Row_Name, ((PageBound) criteria).getBeginRow());
			parameterMap.put(PageConstants.End_Row_Name, ((PageBound) criteria).getEndRow());
		}
		return parameterMap;
	}

	private static String getParameterName(Method method) {
		// Only public, non-static, non-synthetic, no-argument methods that return a value qualify;
		// the synthetic check leaves out bridge methods.
		if (!Modifier.isPublic(method.getModifiers()) || Modifier.isStatic(method.getModifiers()) || method.isSynthetic()
				|| method.getParameterTypes().length > 0 || method.getReturnType() == void.class) {
			return null;
		}
		SearchMethod searchMethod = method.getAnnotation(SearchMethod.class);
		if (!TypeChecker.isNull(searchMethod)) {
			// A SearchMethod annotation with an empty value keys the result by the full method
			// name, such as findScope, not by a stripped property name.
			return TypeChecker.isEmpty(searchMethod.value()) ? method.getName() : searchMethod.value();
		}
		String name = method.getName();
		// getFoo maps to foo, and a bare get fails the length check. isFoo counts only when it
		// returns primitive boolean, so an isFoo returning Boolean yields no parameter.
		if (name.startsWith("get") && name.length() > 3) {
			return StringUtils.lowerStartChar(name.substring(3));
		}
		if (name.startsWith("is") && name.length() > 2 && method.getReturnType() == boolean.class) {
			return StringUtils.lowerStartChar(name.substring(2));
		}
		return null;
	}

	private SearchCriteriaMapBuilder() {
	}
}
