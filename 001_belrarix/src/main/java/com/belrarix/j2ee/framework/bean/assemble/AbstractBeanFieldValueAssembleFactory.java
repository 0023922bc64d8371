/*
 * Fills annotated fields of any bean by handing each field to a named value provider. Spring
 * injects the BeanFieldValueProvider beans, and afterPropertiesSet checks that each has a Provider
 * annotation before indexing them by lowercased name. assemble then scans the bean's class for
 * FieldProviderLinkage fields and passes each one to the provider named in its annotation.
 * assemble therefore depends on initialization having run first.
 */
package com.belrarix.j2ee.framework.bean.assemble;

import com.belrarix.j2ee.framework.bean.assemble.annotation.FieldProviderLinkage;
import com.belrarix.j2ee.framework.bean.assemble.annotation.Provider;
import com.belrarix.j2ee.framework.core.collections.HashMapAsKeyIgnoreCase;
import com.belrarix.j2ee.framework.core.utils.ClassUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

public abstract class AbstractBeanFieldValueAssembleFactory implements InitializingBean, BeanAssembleFactory
{
	@Override
	public void assemble(Object bean)
	{
		if (TypeChecker.isNull(bean))
		{
			return;
		}

		Field[] fields = ClassUtils.getAllFieldsAsClassByAnnotation(bean.getClass(), FieldProviderLinkage.class);

		for (Field field : fields)
		{
			FieldProviderLinkage fieldProvider = field.getAnnotation(FieldProviderLinkage.class);
			setFieldValue(bean, field, fieldProvider);
		}
	}

	protected void setFieldValue(Object bean, Field field, FieldProviderLinkage linkage)
	{
		// The name is lowercased to match the keys stored at startup; an unknown name fails the
		// assertion with an IllegalArgumentException.
		BeanFieldValueProvider beanFieldProvider = beanFieldValueProviderMapper.get(linkage.provider().toLowerCase());
		Assert.notNull(beanFieldProvider, "Please provide a bean field value provider for " + linkage.provider());

		beanFieldProvider.setObjectValue(bean, linkage, field);
	}

	@Override
	public void afterPropertiesSet() throws Exception
	{
		// The whole list is validated before anything is registered, so one provider without the
		// annotation stops startup with no providers registered.
		doValidatePropertiesSet();

		for (BeanFieldValueProvider beanFieldValueProvider : beanFieldValueProviders)
		{
			Provider beanFieldValueProviderNameAnnotation = beanFieldValueProvider.getClass().getAnnotation(Provider.class);
			beanFieldValueProviderMapper.put(beanFieldValueProviderNameAnnotation.value().toLowerCase(), beanFieldValueProvider);
		}
	}

	private void doValidatePropertiesSet()
	{
		for (BeanFieldValueProvider beanFieldValueProvider : beanFieldValueProviders)
		{
			if (beanFieldValueProvider.getClass().isAnnotationPresent(Provider.class))
			{
				continue;
			}

			throw new IllegalArgumentException("Please provide a provider name annoation [Provider] for " + beanFieldValueProvider.getClass().getName());
		}
	}

	/**
	 * Injection is optional: with no provider beans the list stays empty, and assembling any
	 * annotated field then fails the lookup assertion.
	 */
	@Autowired(required = false)
	private List<BeanFieldValueProvider> beanFieldValueProviders = new ArrayList();
	private Map<String, BeanFieldValueProvider> beanFieldValueProviderMapper = new HashMapAsKeyIgnoreCase();
}
