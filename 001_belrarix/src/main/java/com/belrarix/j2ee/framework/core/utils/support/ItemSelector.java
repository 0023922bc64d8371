package com.belrarix.j2ee.framework.core.utils.support;

/**
 * 单集合对象的选择器 
 */
public interface ItemSelector extends ObjectResolvable{
	
	/**
	 * 判断对象是否符合选择器选择条件 
	 * @param checkObject 待判断对象
	 * @param parameterObject 对比对象
	 */
	boolean accept(Object checkObject,Object parameterObject);

}
