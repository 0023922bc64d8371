/*
 * Builds a cache key by evaluating the method's keyOgnl expression with OGNL, using the first
 * argument as root and the whole argument array as #Args.
 */
package com.belrarix.j2ee.framework.core.memorycache.strategy;

import com.belrarix.j2ee.framework.bean.beanlist.FieldOption;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.utils.Assert;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.lang.reflect.Method;

import ognl.Ognl;
import ognl.OgnlContext;
import ognl.OgnlException;

import org.aspectj.lang.ProceedingJoinPoint;

public class CacheStrategyOgnlKey implements CacheStrategyKey {
	
	/**
	 * Supplies no category.
	 */
	@Override
	public String getCacheCategory() {
		return null;
	}

	@Override
	public String getCacheStrategyKey(ProceedingJoinPoint p,
			Object target, Method method, Object[] args) {
		CacheStrategy cacheStrategy = method.getAnnotation(CacheStrategy.class);
		String ognlExpression = cacheStrategy.keyOgnl();
		
		OgnlContext context = new OgnlContext();
		// A no-argument method is keyed by its name before keyOgnl is checked, so an empty
		// expression is accepted only in this case.
		if (TypeChecker.isEmpty(args)) {
			return method.getName();
		}
		// A method with arguments but no keyOgnl fails here.
		Assert.hasLength(ognlExpression, "Please provide key ognl in cache strategy!");
		// 第一个参数作为root，全部参数以 #Args 访问
		context.setRoot(args[0]);
		context.put("Args", args);
		try {
			// String.valueOf turns a null result into the text "null". Example: args ("a", 7) with
			// keyOgnl "#Args[1]" give the key "7".
			return String.valueOf(Ognl.getValue(ognlExpression, context, context.getRoot()));
		} catch (OgnlException e) {
			e.printStackTrace();
			// OGNL errors are printed and then rethrown as the framework's base exception.
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}
	
	/**
	 * Standalone demo of evaluating an expression against a root and #Args; getCacheStrategyKey
	 * does not call it.
	 */
	public static void main(String[] args) {
		FieldOption fo = new FieldOption();
		fo.setLabel("hello");
		
		OgnlContext context = new OgnlContext();
		context.setRoot(fo);
		context.put("Args", new String[]{"a", null});
		String ognlExpression = "#root+ #Args[0]+ #Args[1]";
		try {
			System.out.println(Ognl.getValue(ognlExpression, context, context.getRoot()));
		} catch (OgnlException e) {
			e.printStackTrace();
		}
		
	}
}
