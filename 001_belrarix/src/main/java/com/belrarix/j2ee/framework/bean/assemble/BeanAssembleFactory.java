/*
 * Contract for filling a bean's annotation-mapped fields in place.
 */
package com.belrarix.j2ee.framework.bean.assemble;

/**
 * 如果系统内某对象内以注解的形式定义了一些映射属性,要为这个对象的这些字段进行初始
 * <p/>
 * <p/>
 * 
 */
public interface BeanAssembleFactory
{
	public void assemble(Object bean);
}
