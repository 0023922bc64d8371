/*
 * Base resolver that prepares a field value and routes it to a subclass lookup. translate first
 * normalizes the parameter map in place. It then reads the field value, or the result that an
 * earlier resolver of the same chain left in BeanDictionaryFieldsResolvableTranslator's
 * thread-local. Null or empty input returns DEFAULT_VALUE. Any other value passes through optional
 * Separator splitting and optional caching to the abstract translate, and then through the
 * resolveValue hook. Subclasses supply the lookup and may override the cache strategy, the linkage
 * callables and resolveValue.
 */
package com.belrarix.j2ee.framework.bean.dictionary;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.memorycache.BusinessServiceCache;
import com.belrarix.j2ee.framework.core.memorycache.BusinessServiceCacheSelector;
import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategy;
import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.core.utils.MapUtils;
import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.core.utils.support.Callable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

public abstract class AbstractDictionaryTranslationResolver implements DictionaryTranslationResolver {

	protected Log logger = LogFactory.getLog(this.getClass());

	/**
	 * Passed with the bean to MapUtils.resolveMap before parameter values are normalized; it
	 * starts empty, and subclasses fill it or override getLinkageParameterGroupKeyCallables.
	 */
	protected List<Callable<String>> callables = new ArrayList<Callable<String>>(5);

	/**
	 * Performs the actual lookup for one non-empty value; under Separator splitting it receives
	 * one piece at a time, and unit is the trimmed UNIT parameter.
	 */
	protected abstract Object translate(Map<String, String> paramters, Object bean, String fieldName,
			Object fieldValue, String unit);

	@Override
	public Object translate(Map<String, String> paramters, Object bean, String fieldName) {
		// Holds the raw field value, unless a previous resolver for the same field on this thread
		// stored a non-null result, which then replaces it.
		Object fieldValue = null;
		try {
			// Mutates the caller's map, so Separator, DEFAULT_VALUE and UNIT are read below only
			// after keywords such as comma or blank are rewritten.
			resolveParameters(paramters, bean);

			// 1. 该字段的原始值
			fieldValue = BeanDictionaryFieldsResolvableTranslator
					.getObjectValueWithTempValueThreadLocaleChecking(InvokeUtils.getFieldValue(bean, fieldName));

			// 2. 确定是否必须进行实际的翻译工作
			if (isVoidNullOrEmpty(fieldValue)) return StringUtils.trimToEmpty(paramters
					.get(Translation_Default_Value_Key));

			// Example: with no Separator key and NoCache, the value 1 goes straight to the
			// subclass translate, and its result then passes through resolveValue.
			return resolveValue(paramters, doTranslate(paramters, bean, fieldName, fieldValue,
					StringUtils.trimToEmpty(paramters.get(Translation_Default_Unit_Key))));
		} catch (Exception e) {
			logger.error("translate Error! Resolver ======== " + this.getClass().getName()
					+ " parameters=======" + paramters, e);
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	/**
	 * Hook applied to the whole result after splitting and caching; by default it returns the
	 * value unchanged.
	 */
	protected Object resolveValue(Map<String, String> paramters, Object value) {
		return value;
	}

	private Object doTranslate(Map<String, String> paramters, Object bean, String fieldName, Object fieldValue,
			String unit) {
		// Without a Separator key the value is translated as one piece; with the key, fieldValue
		// must be a String because it is cast before splitting.
		if (!MapUtils.containsKey(paramters, EMPTY_OCCUPIED_PARAMETER_KEYS[0])) return doTranslateWithPossibleCachedCheck(
				paramters, bean, fieldName, fieldValue, unit);
		String separator = (String) MapUtils.getValueByIngoreCaseKey(paramters,
				EMPTY_OCCUPIED_PARAMETER_KEYS[0]);
		String[] fieldValues = StringUtils.splitBySeparator((String) fieldValue, separator);
		List<String> fieldValueText = new ArrayList<String>(fieldValues.length);
		// Each piece is translated and cached on its own, and its result is cast to String.
		// Example: Separator comma becomes ',', so 1,2 yields the translations of 1 and 2 joined
		// by ','.
		for (String fieldValueTemp : fieldValues) {
			fieldValueText.add((String) doTranslateWithPossibleCachedCheck(paramters, bean, fieldName, fieldValueTemp,
					unit));
		}
		// ReplaceSeparator, when present, joins the results in place of the original separator;
		// for example, blank turns A,B into A B.
		if (!MapUtils.containsKey(paramters, EMPTY_OCCUPIED_PARAMETER_KEYS[1])) return StringUtils
				.getStringBunch(fieldValueText, separator);
		return StringUtils.getStringBunch(fieldValueText, (String) MapUtils.getValueByIngoreCaseKey(paramters,
				EMPTY_OCCUPIED_PARAMETER_KEYS[1]));
	}

	private Object doTranslateWithPossibleCachedCheck(Map<String, String> paramters, Object bean, String fieldName,
			Object fieldValue, String unit) {
		if (!isCachedRequired()) return translate(paramters, bean, fieldName, fieldValue, unit);
		// Any strategy other than NoCache needs a BusinessServiceCacheSelector bean; the
		// autowiring is optional, so a missing bean fails only here.
		Assert.notNull(businessServiceCacheSelector, "Please provide a BusinessServiceCacheSelector implementation!");
		BusinessServiceCache businessServiceCache = businessServiceCacheSelector
				.getBusinessServiceCache(getCacheStrategy());
		// The key combines the resolver name, the whole parameter map and the single value, so
		// entries are kept apart by resolver and by parameters.
		String key = getCachedKey(getResolverName(), paramters, fieldValue);
		if (!businessServiceCache.hasCachedValue(key)) {
			Object tranValue = translate(paramters, bean, fieldName, fieldValue, unit);
			return businessServiceCache.storeValue(key, tranValue, null);
		}
		return businessServiceCache.getValueCached(key, null);
	}

	protected boolean isVoidNullOrEmpty(Object fieldValue) {
		if (TypeChecker.isNull(fieldValue) || (fieldValue instanceof String && TypeChecker.isEmpty((String) fieldValue))) return true;
		return false;
	}

	@Override
	public CacheStrategy.Strategy getCacheStrategy() {
		return CacheStrategy.Strategy.NoCache;
	}

	private boolean isCachedRequired() {
		if (getCacheStrategy() != CacheStrategy.Strategy.NoCache) return true;
		return false;
	}

	private static String getCachedKey(String resolverName, Map<String, String> paramters, Object fieldValue) {
		return new StringBuilder("DictionaryTranslationResolver.").append(resolverName).append("|").append(
				ObjectAnalyzer.toString(paramters)).append("|").append(fieldValue).toString();
	}

	/**
	 * Keys read by doTranslate: index 0 splits the field value, and index 1 optionally replaces
	 * the separator used to join the results.
	 */
	private static final String[] EMPTY_OCCUPIED_PARAMETER_KEYS = new String[] { "Separator", "ReplaceSeparator" };;

	/**
	 * Synchronized on the resolver instance, so concurrent calls through the same resolver
	 * normalize their maps one at a time.
	 */
	private synchronized void resolveParameters(Map<String, String> paramters, Object bean) {
		MapUtils.resolveMap(paramters, getLinkageParameterGroupKeyCallables(), bean);
		for (String key : paramters.keySet()) {
			resolveParameterValueByKey(paramters, key);
		}
	}

	private void resolveParameterValueByKey(Map<String, String> paramters, String key) {
		paramters.put(key, resolveParameterValue(paramters.get(key)));
	}

	/**
	 * Examples: ' Comma ' becomes ','; blankblank becomes two spaces; any other value is returned
	 * trimmed.
	 */
	private String resolveParameterValue(String value) {
		value = StringUtils.trimToEmpty(value);
		// 处理逗号
		if ("comma".equalsIgnoreCase(value)) return ",";
		// 处理空格
		int count = StringUtils.countsIngoreCaseByTarget(value, "blank");
		if (count > 0) return StringUtils.repeatChars(" ", count);
		return value;
	}

	protected List<Callable<String>> getLinkageParameterGroupKeyCallables() {
		return this.callables;
	}

	@Autowired(required = false)
	private BusinessServiceCacheSelector businessServiceCacheSelector;
}
