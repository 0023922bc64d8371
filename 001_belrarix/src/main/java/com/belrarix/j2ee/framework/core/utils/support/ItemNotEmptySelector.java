/*
 * Selects an item by one of its properties. accept reads fieldName from the checked object through
 * BeanUtils and keeps the object when that value is not empty, ignoring the compared object.
 * resolve returns the item unchanged.
 */
package com.belrarix.j2ee.framework.core.utils.support;

import com.belrarix.j2ee.framework.core.reflect.BeanUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

/**
 * 集合中对象元素非空的选择器 
 */
public class ItemNotEmptySelector implements ItemSelector ,ItemFieldSelector{

	public ItemNotEmptySelector(String fieldName) {
		super();
		this.fieldName = fieldName;
	}
	
	private String fieldName;

	/**
	 * 判断对象是否符合选择器选择条件 
	 * @param tObject 待判断对象
	 * @param comparedObject 对比对象
	 */
	public boolean accept(Object tObject,Object comparedObject){
		return !TypeChecker.isEmptyObject(BeanUtils.getPropertyObject(tObject, fieldName));
	}
	
	/**
	 * 转换查找的对象 
	 * @param findObject 查找的对象
	 */
	public Object resolve(Object findObject){
		return findObject;
	}

	@Override
	public String getFieldName() {
		return fieldName;
	}
}
