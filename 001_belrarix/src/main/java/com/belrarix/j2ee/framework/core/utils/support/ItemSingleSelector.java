package com.belrarix.j2ee.framework.core.utils.support;

/**
 * 单集合对象的结果选择器
 */
public interface ItemSingleSelector extends ItemSelector{
	
	
}
