/*
 * Holds the set of property names that the option list resolver skips. The set starts as the
 * shared empty set and is swapped for a private HashSet on the first add, so nothing is ever added
 * to the shared constant.
 */
package com.belrarix.j2ee.framework.bean.beanlist;

import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class BeanFieldOptionListConfigurer
{
	private Set<String>	excludedFieldOptions = ObjectUtils.EMPTY_SET;

	/**
	 * 添加被剔除不处理的属性字段
	 *
	 * @param fieldName
	 */
	public void addExcludedFieldOption(String fieldName)
	{
		if (excludedFieldOptions == ObjectUtils.EMPTY_SET)
		{
			excludedFieldOptions = new HashSet<String>(5);
		}

		excludedFieldOptions.add(fieldName);
	}

	/**
	 * 批量方式添加被剔除不处理的属性字段
	 *
	 * @param fieldNames
	 */
	public void addExcludedFieldOptions(String[] fieldNames)
	{
		// A null or empty array returns early without allocating the set.
		if (TypeChecker.isEmpty(fieldNames))
		{
			return;
		}

		if (excludedFieldOptions == ObjectUtils.EMPTY_SET)
		{
			excludedFieldOptions = new HashSet<String>(5);
		}

		excludedFieldOptions.addAll(Arrays.asList(fieldNames));
	}

	/**
	 * 属性字段是否被剔除不处理
	 *
	 * @param fieldName
	 * @return
	 */
	public boolean isFieldOptionExcluded(String fieldName)
	{
		return excludedFieldOptions.contains(fieldName);
	}

}
