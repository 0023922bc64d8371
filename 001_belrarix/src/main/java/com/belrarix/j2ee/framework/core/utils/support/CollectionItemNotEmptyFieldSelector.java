/*
 * Two-step item selection: accept keeps a candidate only when the candidate itself is not empty by
 * TypeChecker, and ignores the compared object. resolve then turns a found object into the value
 * of its fieldName property, read through BeanUtils.
 */
package com.belrarix.j2ee.framework.core.utils.support;

import com.belrarix.j2ee.framework.core.reflect.BeanUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

public class CollectionItemNotEmptyFieldSelector implements ItemSelector , ItemFieldSelector{

	public CollectionItemNotEmptyFieldSelector(String fieldName) {
		super();
		this.fieldName = fieldName;
	}
	
	private String fieldName;
	
	/**
	 * 判断对象是否符合选择器选择条件 
	 * @param checkObject 待判断对象
	 * @param comparedObject 对比对象
	 */
	public boolean accept(Object checkObject , Object comparedObject){
		return !TypeChecker.isEmptyObject(checkObject);
	}
	
	/**
	 * 转换查找的对象 
	 * @param findObject 查找的对象
	 */
	public Object resolve(Object findObject){
		return BeanUtils.getPropertyObject(findObject, fieldName);
	}

	@Override
	public String getFieldName() {
		return fieldName;
	}

}
