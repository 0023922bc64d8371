/*
 * Turns beans into sorted lists of FieldOption entries (label, value, type, order). The entries
 * are driven by FieldOptionLabel on fields and MethodOptionLabel on getters. For each readable
 * property found through MetaClass, resolveSimple applies exclusions, finds the annotation and
 * stores its label and type in per-thread slots. It then builds the option, letting interceptors
 * registered for the bean's class veto or transform the value. The slots carry annotation data
 * from the acceptance step to buildFieldOption within one property, so those two calls must stay
 * paired and in that order.
 */
package com.belrarix.j2ee.framework.bean.beanlist;

import com.belrarix.j2ee.framework.bean.beanlist.annoation.FieldOptionLabel;
import com.belrarix.j2ee.framework.bean.beanlist.annoation.MethodOptionLabel;
import com.belrarix.j2ee.framework.core.collections.MultiHashMap;
import com.belrarix.j2ee.framework.core.reflect.MetaClass;
import com.belrarix.j2ee.framework.core.reflect.invoker.Invoker;
import com.belrarix.j2ee.framework.core.reflect.invoker.MethodInvoker;
import com.belrarix.j2ee.framework.core.utils.CollectionsUtil;
import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

public class BeanFieldOptionListResolver implements InitializingBean
{
	/**
	 * 对一个集合的对象,进行字段的解析返回每个对象的属性映射数据.
	 * <p/>
	 * 
	 * 如果对象内无法解析出任何字段,则不放入
	 * 
	 * @return
	 */
	public List<List<FieldOption>> resolveCollection(@SuppressWarnings("rawtypes") Collection beans)
	{
		// Delegates using the shared configurer, which excludes nothing.
		return resolveCollection(beans, BeanFieldOptionListConfigurer_NothingDo);
	}

	/**
	 * 对一个集合的对象,进行字段的解析返回每个对象的属性映射数据.
	 * <p/>
	 * 
	 * 如果对象内无法解析出任何字段,则不放入
	 * 
	 * @return
	 */
	public List<List<FieldOption>> resolveCollection(@SuppressWarnings("rawtypes") Collection beans, BeanFieldOptionListConfigurer configurer)
	{
		// A null or empty collection returns the shared empty list rather than a new one.
		if (TypeChecker.isEmpty(beans))
		{
			return ObjectUtils.EMPTY_LIST;
		}

		List<List<FieldOption>> fieldOptionList = new ArrayList(beans.size());

		for (Object bean : beans)
		{
			List<FieldOption> fieldOptions = resolveSimple(bean, configurer);

			// Beans with no accepted property are dropped. For example, for three beans where the
			// second has none, the result holds two lists, and positions no longer match the
			// input.
			if (TypeChecker.isEmpty(fieldOptions))
			{
				continue;
			}

			fieldOptionList.add(fieldOptions);
		}

		return fieldOptionList;
	}

	/**
	 * 主要是把注释属性使用的表单字段的描述,字段值全部解析出来,一般解析结果以注释@FieldOptionLabel中的label()作为描述取值,以order作为排序字符
	 * 
	 * @return
	 */
	public List<FieldOption> resolveSimple(Object bean)
	{
		return resolveSimple(bean, BeanFieldOptionListConfigurer_NothingDo);
	}

	/**
	 * 主要是把注释属性使用的表单字段的描述,字段值全部解析出来,一般解析结果以注释@FieldOptionLabel中的label()作为描述取值,以order作为排序字符
	 * <p/>
	 * 
	 * 对属性名称是否剔除,对生成的属性值按照自定义的拦截器进行变形
	 * 
	 * @param bean
	 * @param configurer
	 *            其中剔除的属性或方法名称，将被忽略
	 * @return
	 */
	public List<FieldOption> resolveSimple(Object bean, BeanFieldOptionListConfigurer configurer)
	{
		// Clears values left on this thread by an earlier call before any early return.
		labelThreadLocal.remove();
		typeThreadLocal.remove();

		if (TypeChecker.isNull(bean))
		{
			return ObjectUtils.EMPTY_LIST;
		}

		Class clazz = bean.getClass();
		MetaClass metaClass = MetaClass.forClass(clazz);

		List<FieldOption> fieldOptions = new ArrayList(metaClass.getGetterNames().length);

		for (String getterName : metaClass.getGetterNames())
		{
			Invoker invoker = metaClass.getGetInvoker(getterName);

			// Only method-backed getter invokers are considered; other invoker kinds are skipped.
			if (!(invoker instanceof MethodInvoker))
			{
				continue;
			}

			// Exclusion matches the getter's property name exactly as it was stored in the
			// configurer.
			if (configurer.isFieldOptionExcluded(getterName))
			{
				continue;
			}

			// A negative result means no label annotation. A non-negative result is the sort
			// order, and the label and type slots have already been set for this property.
			int order = isAcceptAnnotationAndBindLabel(metaClass, getterName, (MethodInvoker) invoker);

			if (order >= 0)
			{
				FieldOption fieldOption = buildFieldOption(clazz, bean, (MethodInvoker) metaClass.getGetInvoker(getterName), order);

				if (TypeChecker.isNull(fieldOption))
				{
					continue;
				}

				fieldOptions.add(fieldOption);
			}
		}

		// Only the label slot is cleared here; the type slot is cleared at the start of the next
		// call.
		labelThreadLocal.remove();
		// Sorting uses FieldOption's own compareTo, so the final order depends on that class.
		Collections.sort(fieldOptions);

		return fieldOptions;
	}

	/**
	 * 如果存在必须有注解定义的FieldLabelAnnotation.除非检查用getter方法,如果没有的话,直接找到是否存在注解的Field,如果有则绑定.
	 * 
	 * @param metaClass
	 * @param getterName
	 * @param methodInvoker
	 * @return 注解上的排序值,不被接受时返回-1
	 */
	private int isAcceptAnnotationAndBindLabel(MetaClass metaClass, String getterName, MethodInvoker methodInvoker)
	{
		// When the invoker is backed by a field rather than a method, only that field's
		// FieldOptionLabel counts.
		if (!methodInvoker.isMethod())
		{
			return isAcceptFieldAnnotationAndBindLabel(methodInvoker.getField());
		}

		int order = isAcceptMethodAnnotationAndBindLabel(methodInvoker.getMethod());

		if (order >= 0)
		{
			return order;
		}

		// A method annotation wins; otherwise the code falls back to FieldOptionLabel on a field
		// with the same name, if one exists.
		if (!metaClass.hasField(getterName))
		{
			return -1;
		}

		return isAcceptFieldAnnotationAndBindLabel(metaClass.getField(getterName));
	}

	private int isAcceptFieldAnnotationAndBindLabel(Field getterField)
	{
		if (!getterField.isAnnotationPresent(FieldOptionLabel.class))
		{
			return -1;
		}

		FieldOptionLabel fieldLabel = getterField.getAnnotation(FieldOptionLabel.class);
		labelThreadLocal.set(fieldLabel.label());
		typeThreadLocal.set(fieldLabel.type());

		// Math.abs turns ordinary negative orders positive, for example -3 becomes 3, so they are
		// not read as the -1 rejection signal.
		return Math.abs(fieldLabel.order());
	}

	private int isAcceptMethodAnnotationAndBindLabel(Method method)
	{
		if (!method.isAnnotationPresent(MethodOptionLabel.class))
		{
			return -1;
		}

		MethodOptionLabel methodLabel = method.getAnnotation(MethodOptionLabel.class);
		labelThreadLocal.set(methodLabel.label());
		typeThreadLocal.set(methodLabel.type());

		return Math.abs(methodLabel.order());
	}

	private FieldOption buildFieldOption(Class clazz, Object bean, MethodInvoker methodInvoker, int order)
	{
		// Any interceptor registered for the class can veto this getter before it is invoked.
		if (!isAcceptInvoker(bean, clazz, methodInvoker))
		{
			return null;
		}

		Object value = resolveBeanInvokeValue(clazz, bean, methodInvoker);

		// EMPTY_OBJECT marks a failed invocation; a legitimately null value is still emitted as an
		// option.
		if (value == ObjectUtils.EMPTY_OBJECT)
		{
			return null;
		}

		// Label and type come from the slots set during the acceptance step for this same
		// property.
		return new FieldOption(labelThreadLocal.get(), value, typeThreadLocal.get(), order);
	}

	private Object resolveBeanInvokeValue(Class clazz, Object bean, MethodInvoker getInvoker)
	{
		try
		{
			Object value = getInvoker.invoke(bean, null);

			// Interceptors for the bean's exact runtime class run in list order, and each receives
			// the previous one's output.
			List<BeanFieldResolveInterceptor> beanFieldResolveInterceptors = beanFieldResolveInterceptorMaps.getCollection(String.valueOf(clazz));

			if (!TypeChecker.isEmpty(beanFieldResolveInterceptors))
			{
				for (BeanFieldResolveInterceptor beanFieldResolveInterceptor : beanFieldResolveInterceptors)
				{
					value = beanFieldResolveInterceptor.resolve(bean, getInvoker.invokerName(), value);
				}
			}

			return value;
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return ObjectUtils.EMPTY_OBJECT;
		}
	}

	/**
	 * 解析某对象的get方法名时,是否通过自定义解析器堪用
	 * <p/>
	 * 
	 * @param bean
	 * @param clazz
	 * @param getInvoker
	 * @return
	 */
	private boolean isAcceptInvoker(Object bean, @SuppressWarnings("rawtypes") Class clazz, MethodInvoker getInvoker)
	{
		if (!isAcceptByBeanFieldResolveInterceptors(bean, clazz, getInvoker))
		{
			return false;
		}

		return true;
	}

	/**
	 * 解析某对象的get方法名时,是否通过自定义解析器堪用
	 * <p/>
	 * 
	 * @param bean
	 * @param clazz
	 * @param getInvoker
	 * @return
	 */
	private boolean isAcceptByBeanFieldResolveInterceptors(Object bean, @SuppressWarnings("rawtypes") Class clazz, Invoker getInvoker)
	{
		// With no interceptors for the class every getter is accepted; otherwise all of them must
		// accept, and the first rejection stops the check.
		List<BeanFieldResolveInterceptor> beanFieldResolveInterceptors = beanFieldResolveInterceptorMaps.getCollection(String.valueOf(clazz));

		if (TypeChecker.isEmpty(beanFieldResolveInterceptors))
		{
			return true;
		}

		for (BeanFieldResolveInterceptor beanFieldResolveInterceptor : beanFieldResolveInterceptors)
		{
			if (!beanFieldResolveInterceptor.accept(bean, getInvoker.invokerName()))
			{
				return false;
			}
		}

		return true;
	}

	@Autowired(required = false)
	private List<BeanFieldResolveInterceptor>										beanFieldResolveInterceptors	= new ArrayList();
	/**
	 * Stays null until afterPropertiesSet runs, so resolving requires initialization first.
	 */
	private MultiHashMap<String, List<BeanFieldResolveInterceptor>>					beanFieldResolveInterceptorMaps	= null;

	/**
	 * Per-thread slots let the singleton serve concurrent callers, because each thread sees only
	 * its own label and type between acceptance and building.
	 */
	private ThreadLocal<String>														labelThreadLocal				= new ThreadLocal();
	private ThreadLocal<String>														typeThreadLocal					= new ThreadLocal();

	@Override
	public void afterPropertiesSet() throws Exception
	{
		System.out.println("beanFieldResolveInterceptors == " + StringUtils.printCollections(beanFieldResolveInterceptors));
		// Groups the injected interceptors by their target property into the multimap that every
		// lookup reads.
		beanFieldResolveInterceptorMaps = CollectionsUtil.convertCollectionToMultipleMapByFieldNames(beanFieldResolveInterceptors, "target");
		System.out.println("beanFieldResolveInterceptorMaps key ======= " + beanFieldResolveInterceptorMaps.keySet());
	}

	/**
	 * Shared configurer with no exclusions, used by the single-argument overloads; this class only
	 * reads it.
	 */
	private final static BeanFieldOptionListConfigurer	BeanFieldOptionListConfigurer_NothingDo	= new BeanFieldOptionListConfigurer();
}
