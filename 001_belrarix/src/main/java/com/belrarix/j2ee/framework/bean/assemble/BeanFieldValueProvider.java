/*
 * Contract for a provider that writes a value into one bean field, guided by that field's linkage
 * annotation.
 */
package com.belrarix.j2ee.framework.bean.assemble;

import com.belrarix.j2ee.framework.bean.assemble.annotation.FieldProviderLinkage;

import java.lang.reflect.Field;

/**
 * 虽然是通过单例的形式加载,但是值的处理过程中,全部采用线程变量传递,所以一些实例变量缓存的数据可以安全定义
 * <p/>
 * <p/>
 * 
 */
public interface BeanFieldValueProvider
{
	public void setObjectValue(Object bean, FieldProviderLinkage fieldProviderLinkage, Field field);
}
