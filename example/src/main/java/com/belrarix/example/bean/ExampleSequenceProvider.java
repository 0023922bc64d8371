/*
 * Fills a field linked to this provider with the linkage's parameters value, a hyphen and a
 * running number taken from a counter shared by all calls on this instance.
 */
package com.belrarix.example.bean;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import com.belrarix.j2ee.framework.bean.assemble.BeanFieldValueProvider;
import com.belrarix.j2ee.framework.bean.assemble.annotation.FieldProviderLinkage;
import com.belrarix.j2ee.framework.bean.assemble.annotation.Provider;
import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;

/**
 * Fills a field linked to the "seq" provider with its parameters and a running number.
 */
@Provider("SEQ")
public class ExampleSequenceProvider implements BeanFieldValueProvider {

	/**
	 * Starts at zero and is not persisted, so numbering begins again for each new instance; the
	 * atomic increment keeps concurrent calls from getting the same number.
	 */
	private final AtomicInteger sequence = new AtomicInteger();

	public void setObjectValue(Object bean, FieldProviderLinkage fieldProviderLinkage, Field field) {
		// incrementAndGet makes the first number 1: the first call gives the parameters value
		// followed by "-1", the next by "-2".
		InvokeUtils.setField(bean, field, fieldProviderLinkage.parameters() + "-" + sequence.incrementAndGet());
	}
}
