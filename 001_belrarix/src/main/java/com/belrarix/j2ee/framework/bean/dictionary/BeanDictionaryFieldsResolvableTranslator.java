/*
 * Walks a bean graph and fills translation target fields from named dictionary resolvers. resolve
 * dispatches on PageOutput, Collection, beans marked ComplexBeanTranslation and plain beans. For
 * each FieldTranslator field it picks the source field and skips a target that already holds a
 * value unless forced. It then runs each listed resolver with its own parameter group and writes
 * each result into the target. A per-thread slot carries each result to the next resolver of the
 * same field and is cleared before every field.
 */
package com.belrarix.j2ee.framework.bean.dictionary;

import com.belrarix.j2ee.framework.bean.dictionary.aop.ComplexBeanFieldTranslation;
import com.belrarix.j2ee.framework.bean.dictionary.aop.ComplexBeanTranslation;
import com.belrarix.j2ee.framework.core.collections.SortHashMap;
import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategy;
import com.belrarix.j2ee.framework.core.pagination.PageOutput;
import com.belrarix.j2ee.framework.core.reflect.BeanUtils;
import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.core.utils.ClassUtils;
import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

/**
 * 
 * @see FieldTranslator
 * @see DictionaryTranslationResolver
 */
public class BeanDictionaryFieldsResolvableTranslator {

	/**
	 * Filled with every DictionaryTranslationResolver bean when any exist; otherwise it stays
	 * empty, and every lookup yields the default resolver.
	 */
	@Autowired(required = false)
	private List<DictionaryTranslationResolver> resolvers = new ArrayList<DictionaryTranslationResolver>();

	/**
	 * Matches names ignoring case, and the first match wins; with a non-empty list, an unknown
	 * name throws IllegalArgumentException from the assertion.
	 */
	public DictionaryTranslationResolver findByResovlerName(String name) {
		if (TypeChecker.isEmpty(resolvers)) return Default_DictionaryTranslationResolver;
		for (DictionaryTranslationResolver resolver : resolvers) {
			if (resolver.getResolverName().equalsIgnoreCase(name)) return resolver;
		}
		Assert.isTrue(false, "Please provide a DictionaryTranslationResolver by the resovler name  " + name);
		return Default_DictionaryTranslationResolver;
	}

	/**
	 * Sentinel resolver: doTranslateFieldValue compares against it by identity and writes nothing
	 * when it comes back.
	 */
	public static final DictionaryTranslationResolver Default_DictionaryTranslationResolver = new DictionaryTranslationResolver() {

		@Override
		public String getResolverName() {
			return "DEFAULT";
		}

		@Override
		public String translate(Map<String, String> paramters, Object bean, String fieldName) {
			return BeanUtils.getProperty(bean, fieldName);
		}

		@Override
		public CacheStrategy.Strategy getCacheStrategy() {
			return CacheStrategy.Strategy.NoCache;
		}

	};

	/**
	 * Suffix added to the source field name to form the target when relatedFieldName is empty; for
	 * example, status writes to statusText.
	 */
	private String translatorFieldAlias = "Text";

	/**
	 * Static, so all instances on a thread share it;
	 * AbstractDictionaryTranslationResolver.translate reads it through
	 * getObjectValueWithTempValueThreadLocaleChecking.
	 */
	private static ThreadLocal<Object> translatedTempResult = new ThreadLocal<Object>();

	public <T> Collection<T> resolveCollection(Collection<T> beans) {
		if (TypeChecker.isEmpty(beans)) return beans;
		for (Object bean : beans)
			resolve(bean);
		return beans;
	}

	/**
	 * PageOutput and Collection are checked before the class annotation, so a collection is
	 * iterated rather than scanned for fields.
	 */
	public Object resolve(Object bean) {
		if (TypeChecker.isNull(bean)) return bean;

		if (bean instanceof PageOutput) return resolvePageOutput((PageOutput) bean);
		if (bean instanceof Collection) return resolveCollection((Collection<?>) bean);
		if (bean.getClass().isAnnotationPresent(ComplexBeanTranslation.class)) return resolveComplexBean(bean);
		return resolveSimpleObject(bean);
	}

	/**
	 * Translates the bean's own annotated fields first, then recurses through resolve into each
	 * ComplexBeanFieldTranslation field value, which may be null, a collection or another bean.
	 */
	private Object resolveComplexBean(Object bean) {
		resolveSimpleObject(bean);
		Field[] annotatedFields = ClassUtils.getAllFieldsAsClassByAnnotation(bean.getClass(),
				ComplexBeanFieldTranslation.class);
		for (Field f : annotatedFields) {
			resolve(InvokeUtils.getFieldValue(bean, f));
		}
		return bean;
	}

	private Object resolvePageOutput(PageOutput pageOutput) {
		resolveCollection(pageOutput.getResult());
		resolveCollection(pageOutput.getAdditionalResult());
		resolveCollection(pageOutput.getAdditionalResult2());
		resolveCollection(pageOutput.getAdditionalResult3());
		resolveCollection(pageOutput.getAdditionalResult4());
		return pageOutput;
	}

	private Object resolveSimpleObject(Object bean) {
		Field[] fields = ClassUtils.getAllFieldsAsClassByAnnotation(bean.getClass(), FieldTranslator.class);
		if (TypeChecker.isEmpty(fields)) return bean;
		for (Field f : fields) {
			// Cleared before each field, so the last result from the previous field is never taken
			// as this field's input.
			clearTempValueInThreadLocale();
			doTranslateFieldValue(f, f.getAnnotation(FieldTranslator.class), bean);
		}
		return bean;
	}

	// 注解所在字段本身就是关联字段时，改用其父字段(默认为去掉Text后缀的字段)
	private Field getRealFieldByPossibleTransactionField(Field f, FieldTranslator fieldTranslator, Object bean) {
		// Example: on statusText with relatedFieldName statusText and no parentFieldName, the
		// source becomes status and the result goes back into statusText; the assertion requires
		// the Text suffix.
		if (!StringUtils.equalsIgnoreCase(fieldTranslator.relatedFieldName(), f.getName())) return f;

		String parentFieldName = fieldTranslator.parentFieldName();
		if (TypeChecker.isEmpty(parentFieldName)) {
			Assert.isTrue(f.getName().endsWith("Text"));
			parentFieldName = f.getName().substring(0, f.getName().length() - "Text".length());
		}

		return InvokeUtils.findField(bean.getClass(), parentFieldName);
	}

	private void doTranslateFieldValue(Field f, FieldTranslator fieldTranslator, Object bean) {
		f = getRealFieldByPossibleTransactionField(f, fieldTranslator, bean);

		if (isFieldValueTranslated(fieldTranslator, bean, f)) return;
		// Resolver names split on ',' or ';' are paired by position with parameter groups; a
		// resolver without a group receives the shared empty map.
		String[] resolverNames = StringUtils.splitBySeparators(fieldTranslator.resolverName(), ",", ";");
		List<SortHashMap> parameters = getParametersWithIndexes(fieldTranslator);
		int index = 0;
		for (String resolverName : resolverNames) {
			doTranslateFieldValue(resolverName, f, fieldTranslator, bean, getParametersByIndex(parameters, index++));
		}
	}

	/**
	 * Reads the target through a getter when PropertyUtils reports it readable, and directly from
	 * the field otherwise; null, or a value whose string form is empty, counts as untranslated.
	 */
	private boolean isFieldValueTranslated(FieldTranslator anno, Object bean, Field f) {
		if (anno.isForceFieldTranslatedForHasValue()) return false;
		Object valueTranslated = null;

		// 关联字段不可作为属性读取时，直接读取字段值
		if (!PropertyUtils.isReadable(bean, getRelatedFieldName(anno, f))) {
			valueTranslated = InvokeUtils.getFieldValue(bean, getRelatedFieldName(anno, f));
		} else {
			valueTranslated = BeanUtils.getPropertyObject(bean, getRelatedFieldName(anno, f));
		}

		if (TypeChecker.isNull(valueTranslated) || TypeChecker.isEmpty(String.valueOf(valueTranslated)))
			return false;
		return true;
	}

	private SortHashMap getParametersByIndex(List<SortHashMap> maps, int index) {
		if (TypeChecker.isEmpty(maps)) return ObjectUtils.EMPTY_SORTHASHMAP;
		if (maps.size() <= index) return ObjectUtils.EMPTY_SORTHASHMAP;
		return maps.get(index);
	}

	/**
	 * Commas become ';' before the split into closure groups. Each group is then parsed with ';'
	 * between entries and ':' between key and value, so k:v,x:y gives k=v and x=y.
	 */
	private List<SortHashMap> getParametersWithIndexes(FieldTranslator fieldTranslator) {
		String parameter = fieldTranslator.parameters();
		if (TypeChecker.isEmpty(parameter)) return ObjectUtils.EMPTY_LIST;
		parameter = StringUtils.replaceAll(parameter, ",", ";");
		String[] parameters = StringUtils.splitClosure(parameter, StringUtils
				.trimToEmpty(fieldTranslator.closureStart(), "{"), StringUtils.trimToEmpty(
				fieldTranslator.closureEnd(), "}"));
		List<SortHashMap> maps = new ArrayList<SortHashMap>(parameters.length);
		for (String param : parameters)
			maps.add(StringUtils.splitSortHashMapByGroupKey(param, ";", ":"));
		return maps;
	}

	private void doTranslateFieldValue(String resolverName, Field f, FieldTranslator anno, Object bean,
			Map<String, String> parameters) {

		DictionaryTranslationResolver resolver = findByResovlerName(resolverName);
		// Getting the default here means no resolvers are registered, so the field is left
		// untouched.
		if (Default_DictionaryTranslationResolver == resolver) return;
		String fieldNameText = getRelatedFieldName(anno, f);
		Object fieldValue = resolver.translate(parameters, bean, f.getName());
		// Stored before writing, so the next resolver in this field's chain reads this result
		// instead of the raw field value.
		setValueToObjectTempValueThreadLocale(fieldValue);
		InvokeUtils.setField(bean, fieldNameText, fieldValue);
	}

	private String getRelatedFieldName(FieldTranslator anno, Field f) {
		return StringUtils.trimToEmpty(anno.relatedFieldName(), f.getName() + translatorFieldAlias);
	}

	public static Object getObjectValueWithTempValueThreadLocaleChecking(Object fieldValue) {
		if (!TypeChecker.isNull(translatedTempResult.get())) {
			return translatedTempResult.get();
		}
		return fieldValue;
	}

	public static void clearTempValueInThreadLocale() {
		translatedTempResult.remove();
	}

	private static void setValueToObjectTempValueThreadLocale(Object value) {
		translatedTempResult.set(value);
	}

	public void setTranslatorFieldAlias(String translatorFieldAlias) {
		this.translatorFieldAlias = translatorFieldAlias;
	}
}
