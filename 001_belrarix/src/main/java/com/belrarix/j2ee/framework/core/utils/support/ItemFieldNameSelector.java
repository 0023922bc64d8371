/*
 * Selects items whose values for a fixed set of field names, joined with "-", equal a given key;
 * resolve builds that key from an object, and accept compares a prebuilt key with another object's
 * key.
 */
package com.belrarix.j2ee.framework.core.utils.support;

import com.belrarix.j2ee.framework.core.utils.StringUtils;

/**
 * 按多个属性名称组合值选择对象：查找对象的属性值组合与对比对象的同名属性值组合相等时选中
 */
public class ItemFieldNameSelector implements ItemSelector {

	private String[] fieldNames;

	public ItemFieldNameSelector(String... fieldNames) {
		this.fieldNames = fieldNames;
	}

	/**
	 * 判断对象是否符合选择器选择条件 
	 * @param checkObject 查找对象的属性值组合
	 * @param comparedObject 对比对象
	 */
	public boolean accept(Object checkObject, Object comparedObject) {
		// checkObject must already be a resolved key string, normally from resolve, or the cast
		// throws ClassCastException.
		return StringUtils.equals((String) checkObject, (String) resolve(comparedObject));
	}

	/**
	 * 转换查找的对象为属性值组合
	 * @param findObject 查找的对象
	 */
	public Object resolve(Object findObject) {
		return StringUtils.getStringBunchByObjectFieldNames(findObject, "-", fieldNames);
	}

}
