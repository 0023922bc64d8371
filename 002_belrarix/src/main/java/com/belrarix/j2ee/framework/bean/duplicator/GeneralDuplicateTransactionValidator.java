/*
 * Decides whether a bean would duplicate an existing record and throws an ApplicationException if
 * it would. The bean's DuplicateAttribute fields are joined with "!~!" into one string. The same
 * fields are read from the current Struts request parameters and joined the same way. When the two
 * strings match ignoring case, no further check runs. Otherwise a DuplicateValidationHandler is
 * chosen by the bean's exact class, falling back to the one registered for Object.class, from a
 * map that afterPropertiesSet fills from the autowired handlers, so that map is empty until Spring
 * has initialised this bean.
 */
package com.belrarix.j2ee.framework.bean.duplicator;

import com.opensymphony.xwork2.ActionContext;
import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.core.reflect.BeanUtils;
import com.belrarix.j2ee.framework.core.utils.ClassUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mvc.constants.OperationResult;
import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

/**
 * Duplicated insert validator. Like admin can only register unique users into
 * items by check any username duplication
 */
public class GeneralDuplicateTransactionValidator implements
		DuplicateTransactionValidator, InitializingBean {

	@Override
	public boolean isFurtherDuplicatedCheckingNeeded(Object currentJavaBean) {
		// A null bean or a class with no DuplicateAttribute field fails here with Spring's
		// IllegalArgumentException, before any request lookup.
		Assert.notNull(currentJavaBean);
		Field[] currentFields = ClassUtils
				.getAllFieldsAsClassByAnnotation(
						currentJavaBean.getClass(),
						DuplicateAttribute.class);
		Assert.notEmpty(
				currentFields,
				new StringBuilder(
						"Please setup DuplicateAttribute annotation for checked target class ")
						.append(currentJavaBean.getClass().getSimpleName())
						.append("!").toString());
		// Both strings use the same field array and the same separator, so they line up slot by
		// slot.
		String enrollFormValue = StringUtils.getStringBunchByObjectFieldNames(
				currentJavaBean, "!~!", currentFields);
		String originalFormValue = getOrignalFieldValues(currentFields);
		Logger.info("---------------isFurtherDuplicatedCheckingNeeded--------------------------");
		Logger.info(new StringBuilder("DuplicateAttribute Field/Methods:")
				.append(StringUtils.printArrays(currentFields)).toString());
		Logger.info(new StringBuilder(
				"Duplicated Check Enrolled Form Value:").append(enrollFormValue)
				.toString());
		Logger.info(new StringBuilder("Original Form Value:").append(
				originalFormValue).toString());
		// True when the values differ. For example, a bean username "Bob" and a request value
		// "bob" give false, so no handler is consulted.
		return !(enrollFormValue.equalsIgnoreCase(originalFormValue));
	}

	@Override
	public void validateThrowAppExpForDuplicate(Object currentJavaBean,
			OperationResult operationResult, Object... arguments) {
		if (!isFurtherDuplicatedCheckingNeeded(currentJavaBean)) {
			return;
		}
		// The handler map must hold the bean's class or Object.class for this call to reach
		// isDuplicatedRecord.
		if (getDuplicateValidationHandler(currentJavaBean)
				.isDuplicatedRecord(currentJavaBean)) {
			throw new ApplicationException(operationResult)
					.setResultMessageArguments(arguments);
		}
	}

	@Override
	public void validateThrowAppExpForDuplicate(Object currentJavaBean,
			Object... arguments) {
		this.validateThrowAppExpForDuplicate(currentJavaBean,
				OperationResultConstants.FAILED_DATABASE_BUSINESS_DUPLICATION_ERROR,
				arguments);
	}

	@Override
	public void validateThrowAppExpForDuplicate(Object currentJavaBean) {
		// The bean's own DuplicateAttribute values, in field order, become the message arguments
		// for the default duplication result.
		this.validateThrowAppExpForDuplicate(currentJavaBean,
				getDuplicatedFieldValues(currentJavaBean));
	}

	/**
	 * Reads each annotated field through BeanUtils by property name, so the class needs a readable
	 * property with the field's name.
	 */
	private Object[] getDuplicatedFieldValues(Object currentJavaBean) {
		Field[] currentFields = ClassUtils
				.getAllFieldsAsClassByAnnotation(
						currentJavaBean.getClass(),
						DuplicateAttribute.class);
		List<Object> fieldValues = new ArrayList<Object>(currentFields.length);
		for (Field field : currentFields) {
			fieldValues.add(BeanUtils.getPropertyObject(currentJavaBean,
					field.getName()));
		}
		return fieldValues.toArray(new Object[currentFields.length]);
	}

	/**
	 * A field with no matching request parameter contributes "", so the slot count still equals
	 * the field count.
	 */
	private String getOrignalFieldValues(Field[] currentFields) {
		List<String> oringalFieldValue = new ArrayList<String>(
				currentFields.length);
		for (Field field : currentFields) {
			oringalFieldValue.add(getParameterValue(field,
					field.getAnnotation(DuplicateAttribute.class)));
		}
		return StringUtils.getStringBunch(oringalFieldValue, "!~!");
	}

	/**
	 * Tries each comma-separated prefix in the annotation's value, and the first non-empty
	 * parameter wins. With value "user,admin", join "." and field "name", it tries "user.name" and
	 * then "admin.name". With an empty join it tries "userName" and then "adminName".
	 */
	private String getParameterValue(Field field,
			DuplicateAttribute duplicateAttribute) {
		for (String name : StringUtils.splitBySeparator(
				duplicateAttribute.value(), ",")) {
			String parameterName = new StringBuilder(String.valueOf(name)).append(
					duplicateAttribute.join()).append(field.getName())
					.toString();
			if (TypeChecker.isEmpty(duplicateAttribute.join())) {
				parameterName = new StringBuilder(String.valueOf(name)).append(
						StringUtils.upperStartChar(field.getName())).toString();
			}
			String value = _getParameterValue(parameterName);
			if (!TypeChecker.isEmpty(value)) {
				return value;
			}
		}
		return "";
	}

	@SuppressWarnings("unchecked")
	private String _getParameterValue(String name) {
		// Reads from the Struts ActionContext parameter map. Array values are joined with "," and
		// other values are converted with String.valueOf and trimmed.
		Object paramaterValues = ActionContext.getContext().getParameters()
				.get(name);
		if (TypeChecker.isNull(paramaterValues)) {
			return "";
		}
		if (paramaterValues instanceof String[]) {
			return StringUtils.getStringBunch((String[]) paramaterValues, ",");
		}
		return String.valueOf(paramaterValues).trim();
	}

	@SuppressWarnings("unchecked")
	private DuplicateValidationHandler getDuplicateValidationHandler(
			Object currentJavaBean) {
		// The lookup is exact, so a subclass does not use a handler registered for its parent
		// class.
		Class beanClass = currentJavaBean.getClass();
		return duplicateValidationHandlerClassMaper
				.containsKey(beanClass) ? duplicateValidationHandlerClassMaper
				.get(beanClass) : duplicateValidationHandlerClassMaper
				.get(Object.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void afterPropertiesSet() throws Exception {
		// Every handler must carry DuplicateValidationBeanMatcher, or startup stops with
		// IllegalArgumentException. When two handlers name the same class, the later one in the
		// list replaces the earlier.
		for (DuplicateValidationHandler duplicateValidationHandler : duplicateValidationHandlers) {
			DuplicateValidationBeanMatcher duplicateValidationBeanMatcher = (DuplicateValidationBeanMatcher) duplicateValidationHandler
					.getClass().getAnnotation(
							DuplicateValidationBeanMatcher.class);
			Assert.notNull(
					duplicateValidationBeanMatcher,
					new StringBuilder(
							"Please provide a DuplicateValidationHandler DuplicateValidationBeanMatcher for ")
							.append(duplicateValidationHandler.getClass())
							.toString());
			duplicateValidationHandlerClassMaper.put(
					duplicateValidationBeanMatcher.value(),
					duplicateValidationHandler);
		}
		Logger.info("--------------------------------------Register DuplicateValidationHandlerClassMaper-------------------------------------------");
		Logger.info(duplicateValidationHandlerClassMaper);
		Logger.info("--------------------------------------------------------------------------------------------------------------------------------------------------------");
	}

	/**
	 * Spring injects every DuplicateValidationHandler bean here, and afterPropertiesSet then
	 * indexes them.
	 */
	@Autowired
	private List<DuplicateValidationHandler> duplicateValidationHandlers = new ArrayList<DuplicateValidationHandler>();

	/**
	 * Keyed by each handler's DuplicateValidationBeanMatcher value. Object.class serves as the
	 * fallback entry.
	 */
	@SuppressWarnings("unchecked")
	private Map<Class, DuplicateValidationHandler> duplicateValidationHandlerClassMaper = new HashMap<Class, DuplicateValidationHandler>();

	private static Log Logger = LogFactory
			.getLog(GeneralDuplicateTransactionValidator.class);
}
