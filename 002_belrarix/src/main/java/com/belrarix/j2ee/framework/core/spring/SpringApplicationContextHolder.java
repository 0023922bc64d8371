/*
 * Holds the Spring ApplicationContext in a static field, set when Spring calls
 * setApplicationContext on the declared bean. Code outside the container then uses it: inject
 * autowires an object through its annotations, and autowireObjectFieldValue fills one field with
 * every bean of a type.
 */
package com.belrarix.j2ee.framework.core.spring;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.Assert;
import org.springframework.util.ReflectionUtils;

/**
 * 持有Spring容器, 为不由容器创建的对象注入容器中的对象.
 * 需在Spring XML中声明为bean(或由 SpringIbatisClassPathXmlApplicationContext 登记).
 */
public class SpringApplicationContextHolder implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	public static ApplicationContext getApplicationContext() {
		// Assert.notNull throws IllegalArgumentException with this message while no context has
		// been set.
		Assert.notNull(applicationContext, "Please declare a bean of " + SpringApplicationContextHolder.class.getName() + " in the Spring context!");
		return applicationContext;
	}

	public static boolean isApplicationContextHolden() {
		return applicationContext != null;
	}

	/**
	 * 按注解(@Autowired, @Resource 等)为非容器对象注入容器中的对象
	 */
	public static void inject(Object bean) {
		getApplicationContext().getAutowireCapableBeanFactory().autowireBean(bean);
	}

	/**
	 * 将容器中所有type类型的对象, 以List或数组(按字段类型)设置到target的字段(可为父类的私有字段)中.
	 * 容器中没有该类型的对象时, 字段保持不变.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void autowireObjectFieldValue(Object target, String fieldName, Class type) {
		Field field = ReflectionUtils.findField(target.getClass(), fieldName);
		Assert.notNull(field, "Field [" + fieldName + "] is not found in " + target.getClass().getName());
		// With no matching beans, the field keeps its current value.
		Collection beans = getApplicationContext().getBeansOfType(type).values();
		if (beans.isEmpty()) {
			return;
		}
		Object value = new ArrayList(beans);
		// An array field gets an array of its own component type; for example, a Foo[] field
		// receives a Foo[] of length beans.size(). Any other field gets the ArrayList, so its type
		// must accept one.
		if (field.getType().isArray()) {
			value = beans.toArray((Object[]) Array.newInstance(field.getType().getComponentType(), beans.size()));
		}
		ReflectionUtils.makeAccessible(field);
		ReflectionUtils.setField(field, target, value);
	}

}
