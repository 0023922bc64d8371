/*
 * Translates a method's return value through the translator. A Collection goes to the translator's
 * collection path, and any other value goes to its single-object path.
 */
package com.belrarix.j2ee.framework.bean.dictionary.aop;

import com.belrarix.j2ee.framework.bean.dictionary.BeanDictionaryFieldsResolvableTranslator;

import java.util.Collection;

/**
 * 通用的翻译实现方式 <br/>
 * 集合按集合翻译，其他对象按单个对象翻译
 */
public class GeneralTranslationResolvableAopAroundAdivice
		extends TranslationResolvableAopAroundAdivice {

	@Override
	protected void doTranslateValueByReturnType(BeanDictionaryFieldsResolvableTranslator beanDictionaryFieldsResolvableTranslator,
	        MethodReturnTranslationResolver methodReturnTranslationResolver,
	        Class valueClazz, Object value) throws Throwable {

		// The choice is made on the runtime value, not on valueClazz. A null value fails
		// instanceof, so it is passed to resolve.
		if(value instanceof Collection) {
			beanDictionaryFieldsResolvableTranslator.resolveCollection((Collection) value);
		} else {
			beanDictionaryFieldsResolvableTranslator.resolve(value);
		}

	}
}
