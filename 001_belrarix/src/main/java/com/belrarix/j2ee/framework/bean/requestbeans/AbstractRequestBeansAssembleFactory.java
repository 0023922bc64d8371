/*
 * Fills list fields of an annotated model object from request parameters. resolveBeans scans the
 * model class for the two field annotations. For each field it builds target beans from parameter
 * values, passes each one through the configured resolver, and sets the resulting list on the
 * field. Subclasses decide how a parameter's values are read from the request.
 */
package com.belrarix.j2ee.framework.bean.requestbeans;

import com.belrarix.j2ee.framework.bean.requestbeans.annotation.RequestBeans;
import com.belrarix.j2ee.framework.bean.requestbeans.annotation.RequestBeansConfigurer;
import com.belrarix.j2ee.framework.bean.requestbeans.annotation.RequestBeansValueBunchConfigurer;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.core.utils.ClassUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 按 {@link RequestBeansConfigurer} 与 {@link RequestBeansValueBunchConfigurer} 把请求参数组装成 bean 列表,
 * 写入被 {@link RequestBeans} 修饰的对象的字段
 * <ul>
 *     <li>RequestBeansConfigurer: 参数 name.field 的第 i 个值赋给第 i 个 bean 的 field</li>
 *     <li>RequestBeansValueBunchConfigurer: 参数 targetResourceName 的值按分隔符拆分, 依次赋给每个 bean 的 fieldNames</li>
 * </ul>
 */
public abstract class AbstractRequestBeansAssembleFactory implements RequestBeansAssembleFactory {

	/**
	 * Returns all values of one request parameter; a null or empty result is treated as absent and
	 * skipped.
	 */
	protected abstract String[] getParameterValuesByName(HttpServletRequest request, String name);

	@Override
	public void resolveBeans(Object bean, HttpServletRequest request) {
		// Null models and classes without @RequestBeans are left untouched.
		if (TypeChecker.isNull(bean) || !bean.getClass().isAnnotationPresent(RequestBeans.class)) return;

		for (Field f : ClassUtils.getAllFieldsAsClassByAnnotation(bean.getClass(), RequestBeansConfigurer.class)) {
			RequestBeansConfigurer configurer = f.getAnnotation(RequestBeansConfigurer.class);
			List<Object> beans = new ArrayList<Object>();
			// Beans from several request bean names go into one list, in name order; the field is
			// set even when that list is empty.
			for (String requestBeanName : configurer.requestBeanNames()) {
				resolveRequestBeans(beans, bean, request, requestBeanName, configurer.targetBeanClass(), configurer.resolveClass());
			}
			InvokeUtils.setField(bean, f, beans);
		}

		for (Field f : ClassUtils.getAllFieldsAsClassByAnnotation(bean.getClass(), RequestBeansValueBunchConfigurer.class)) {
			InvokeUtils.setField(bean, f, resolveValueBunchBeans(bean, request, f.getAnnotation(RequestBeansValueBunchConfigurer.class)));
		}
	}

	private void resolveRequestBeans(List<Object> beans, Object modelBean, HttpServletRequest request, String requestBeanName,
			Class targetBeanClass, Class<? extends RequestBeansAssembleResolvable> resolveClass) {
		List<Object> requestBeans = new ArrayList<Object>();
		// Beans are built column by column: for each target field, value i goes to bean i, and
		// beans are created as needed. E.g. item.a=[1,2] and item.b=[x] give two beans, (a=1, b=x)
		// and (a=2, b unset).
		for (Field targetField : ClassUtils.getAllFieldsAsClass(targetBeanClass)) {
			String[] values = getParameterValuesByName(request, requestBeanName + "." + targetField.getName());
			if (TypeChecker.isEmpty(values)) continue;
			for (int i = 0; i < values.length; i++) {
				if (requestBeans.size() <= i) requestBeans.add(ConstructorUtils.newInstance(targetBeanClass));
				setPropertyValue(requestBeans.get(i), targetField.getName(), values[i]);
			}
		}
		for (Object requestBean : requestBeans) {
			beans.add(resolve(resolveClass, modelBean, requestBean, request));
		}
	}

	private List<Object> resolveValueBunchBeans(Object modelBean, HttpServletRequest request, RequestBeansValueBunchConfigurer configurer) {
		List<Object> beans = new ArrayList<Object>();
		String[] values = getParameterValuesByName(request, configurer.targetResourceName());
		if (TypeChecker.isEmpty(values)) return beans;
		List<String> items = new ArrayList<String>();
		// All values are split and flattened in order before grouping, so one group can span two
		// parameter values.
		for (String value : values) {
			for (String item : StringUtils.splitBySeparator(value, configurer.separator())) {
				items.add(item);
			}
		}
		String[] fieldNames = configurer.fieldNames();
		// Items are taken in groups of fieldNames.length, and a partial group at the end is
		// dropped. E.g. fieldNames (a, b) with items 1, 2, 3 yield one bean, a=1 and b=2.
		for (int i = 0; i + fieldNames.length <= items.size(); i += fieldNames.length) {
			Object requestBean = ConstructorUtils.newInstance(configurer.targetBeanClass());
			for (int j = 0; j < fieldNames.length; j++) {
				setPropertyValue(requestBean, fieldNames[j], items.get(i + j));
			}
			beans.add(resolve(configurer.resolveClass(), modelBean, requestBean, request));
		}
		return beans;
	}

	@SuppressWarnings("unchecked")
	private Object resolve(Class<? extends RequestBeansAssembleResolvable> resolveClass, Object modelBean, Object bean, HttpServletRequest request) {
		// Each assembled bean is passed, with the model and the request, to the instance
		// ConstructorUtils.newCacheInstance gives for resolveClass. Its return value, not the
		// assembled bean, is what goes into the list.
		return ConstructorUtils.newCacheInstance(resolveClass).resolve(modelBean, bean, request);
	}

	private void setPropertyValue(Object bean, String name, String value) {
		try {
			// Commons BeanUtils converts the string to the property's type; conversion or access
			// failures are rethrown after conversion by ExceptionUtils.
			BeanUtils.setProperty(bean, name, value);
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}
}
