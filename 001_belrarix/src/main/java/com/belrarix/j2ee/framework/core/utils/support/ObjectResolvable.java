/*
 * Turns a found object into the value a lookup returns. Nothing_Resolver returns its input
 * unchanged, for callers that need no conversion.
 */
package com.belrarix.j2ee.framework.core.utils.support;

/** 
 * 查找结果转换接口 
 */
public interface ObjectResolvable {
	
	ObjectResolvable Nothing_Resolver = new ObjectResolvable() {
		
		@Override
		public Object resolve(Object findObject) {
			return findObject;
		}
	}; 
	
	/**
	 * 转换查找的对象 
	 * @param findObject 查找的对象
	 */
    Object resolve(Object findObject);

}
