/*
 * Around advice that runs the target method first. Only for a non-null result does it look for the
 * MethodReturnTranslationResolver annotation. It then hands the translator, the annotation, the
 * runtime class and the value to the subclass, which translates the value in place. The same
 * object is returned.
 */
package com.belrarix.j2ee.framework.bean.dictionary.aop;

import com.belrarix.j2ee.framework.bean.dictionary.BeanDictionaryFieldsResolvableTranslator;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 方法返回结果的字典翻译 AOP around 通知<br/>
 * 方法被 {@link MethodReturnTranslationResolver} 注解时, 对其返回值进行翻译
 */
public abstract class TranslationResolvableAopAroundAdivice {

	@Autowired
	private BeanDictionaryFieldsResolvableTranslator beanDictionaryFieldsResolvableTranslator;

	public Object doTranslateReturnedValue(ProceedingJoinPoint pjp) throws Throwable {
		Object value = pjp.proceed();
		if (TypeChecker.isNull(value)) return value;

		Method method = ((MethodSignature) pjp.getSignature()).getMethod();
		// The signature's method may be an interface method without the annotation, so the advice
		// looks the method up on the target class to find an annotation placed on the
		// implementation. getMethod finds public methods only and throws NoSuchMethodException
		// otherwise.
		if (!method.isAnnotationPresent(MethodReturnTranslationResolver.class)) {
			method = pjp.getTarget().getClass().getMethod(method.getName(), method.getParameterTypes());
		}
		MethodReturnTranslationResolver methodReturnTranslationResolver = method.getAnnotation(MethodReturnTranslationResolver.class);
		if (TypeChecker.isNull(methodReturnTranslationResolver)) return value;

		doTranslateValueByReturnType(beanDictionaryFieldsResolvableTranslator, methodReturnTranslationResolver, value.getClass(), value);
		return value;
	}

	protected abstract void doTranslateValueByReturnType(BeanDictionaryFieldsResolvableTranslator beanDictionaryFieldsResolvableTranslator,
	        MethodReturnTranslationResolver methodReturnTranslationResolver,
	        Class valueClazz, Object value) throws Throwable;
}
