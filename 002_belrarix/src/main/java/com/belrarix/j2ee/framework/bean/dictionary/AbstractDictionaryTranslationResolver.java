/*
 * Base class for dictionary resolvers that turn one field's raw value into display text. translate
 * first rewrites the parameter map in place: linkage keys are resolved against the bean, then
 * shorthand values are expanded. It then reads the field value, or the value a previous resolver
 * in the chain left in BeanDictionaryFieldsResolvableTranslator's thread-local. Empty input yields
 * DEFAULT_VALUE. Otherwise the value is optionally split by Separator, each piece goes through the
 * optional cache to the subclass's translate, and the pieces are joined again. The joined text
 * then passes through resolveValue.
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
import com.belrarix.j2ee.framework.mvc.security.domain.WebUser;
import com.belrarix.j2ee.framework.mvc.security.utils.MvcSecurityActionContextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

/**
 * @视图 bean dictionarys 的翻译解析器
 */
public abstract class AbstractDictionaryTranslationResolver implements DictionaryTranslationResolver {

	/**
	 * The caller's parameters map is modified in place by resolveParameters. Any failure is logged
	 * with this resolver's class and the parameters, then rethrown after conversion by
	 * ExceptionUtils.
	 */
	@Override
	public Object translate(Map<String, String> parameters, Object bean,
			String fieldName) {
		Object fieldValue=null;
		try {
			this.resolveParameters(parameters, bean);					
			// In a multi-level chain this makes the second resolver translate the first one's
			// output rather than the bean's original field value.
			fieldValue=BeanDictionaryFieldsResolvableTranslator.getObjectValueWithTempValueThreadLocaleChecking(InvokeUtils.getFieldValue(bean,fieldName));
			// Null or empty string input skips doTranslate and resolveValue; a missing
			// DEFAULT_VALUE gives "".
			if(this.isVoidNullOrEmpty(fieldValue)){
				return StringUtils.trimToEmpty(parameters.get("DEFAULT_VALUE"));
			}
			
			return this.resolveValue(parameters, doTranslate(MvcSecurityActionContextUtils.getWebUser(), parameters, bean,fieldName, fieldValue, StringUtils.trimToEmpty(parameters.get("UNIT"))));
			
		} catch (Exception e) {
			this.logger.error(new StringBuilder("translate Error! Resolver ======== ").append(this.getClass().getName()).append(" parameters=======").append(parameters).toString(),e);
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	
	}
	
	/**
	 * 解析并返回需要被关联展示字段的值的解析情况 该方法用于，可能实际关联显示可能由于某些情况，实际展示的值，和原始值有所区别。
	 * 默认不作任何解析行为。
	 * @param parameters 参数值对象，包含了属性字段的参数配置信息
	 * @param value  由翻译器解析出来的值
	 * @return 返回需要被关联展示字段的值
	 */
	protected Object resolveValue(Map<String, String> parameters,Object value){
		return value;
	}
	
	/**
	 * Multi-value mode is switched on by the presence of the Separator key, and the field value
	 * must then be a String. For example, Separator:comma (already turned into "," by
	 * resolveParameters) splits "a,b" into "a" and "b", which are translated one by one. With
	 * ReplaceSeparator:blank the results are joined with " ", giving "A B".
	 */
	private Object doTranslate(WebUser webUser,Map<String,String> paramters,Object bean,String fieldName,Object fieldValue,String unit){
		/* 多个值的处理 */
		
		if(!MapUtils.containsKey(paramters, EMPTY_OCCUPIED_PARAMETER_KEYS[0])) //不是多值模式
			return doTranslateWithPossibleCachedCheck(webUser, paramters, bean, fieldName, fieldValue, unit);
		
		String separator=(String)MapUtils.getValueByIngoreCaseKey(paramters, EMPTY_OCCUPIED_PARAMETER_KEYS[0]);		
		String[] fieldValues=StringUtils.splitBySeparator((String)fieldValue, separator);
		List<String> fieldValueText=new ArrayList<String>(fieldValues.length);
		
		for(String fieldValueTemp:fieldValues){
			fieldValueText.add((String)doTranslateWithPossibleCachedCheck(webUser,paramters,bean, fieldName, fieldValueTemp, unit));			
		}
		if(!MapUtils.containsKey(paramters, EMPTY_OCCUPIED_PARAMETER_KEYS[1])) //不区分目标多值分隔符
			return StringUtils.getStringBunch(fieldValueText,separator);
		else return StringUtils.getStringBunch(fieldValueText,(String)MapUtils.getValueByIngoreCaseKey(paramters, EMPTY_OCCUPIED_PARAMETER_KEYS[1]));
	}
	
	/**
	 * The cache key includes the whole parameter map, so the same value translated with different
	 * parameters is cached separately. Spring's Assert fails with IllegalArgumentException when a
	 * caching strategy is chosen but no selector was injected.
	 */
	private Object doTranslateWithPossibleCachedCheck(WebUser webUser,Map<String,String> paramters,Object bean,String fieldName,Object fieldValue,String unit){
		if(!this.isCachedRequired()) 
			return this.translate(webUser,paramters, bean, fieldName, fieldValue, unit);
		
		Assert.notNull(this.businessServiceCacheSelector,"Please provide a BusinessServiceCacheSelector implementation!");
		BusinessServiceCache businessServiceCache=this.businessServiceCacheSelector.getBusinessServiceCache(this.getCacheStrategy());
		String key=getCachedKey(this.getResolverName(),paramters,fieldValue);
		if(!businessServiceCache.hasCachedValue(key)){
			Object tranValue=this.translate(webUser,paramters,bean,fieldName,fieldValue,unit);
			return businessServiceCache.storeValue(key, tranValue); /* 翻译之后的值，需要再次存储缓存，这里同时使用变量承接 */
		}else {
			return businessServiceCache.getValueCached(key);
		}
	}
	
	/**
	 * 翻译字段值之前，解析row1,row2这样的参数名称的引用情况
	 */
	private synchronized void resolveParameters(Map<String,String> paramters,Object bean){
		MapUtils.resolveMap(paramters,getLinkageParameterGroupKeyCallables(),bean);
		/*				解析键组之后，还需要解析键值中存在的关联键组的情况，解析后的值替换原始值					*/
		for(String key:paramters.keySet()){
			this.resolveParameterValueByKey(paramters, key);
		}
	}
	
	private void resolveParameterValueByKey(Map<String,String> paramters,String key){
		paramters.put(key, this.resolveParameterValue(paramters.get(key)));
	}
	
	/**
	 * 通过这里，解析某些参数配置的值，直接填写的形式
	 */
	private String resolveParameterValue(String value){
		value=StringUtils.trimToEmpty(value);
		if("comma".equalsIgnoreCase(value)) return ",";
		int count=StringUtils.countsIngoreCaseByTarget(value, "blank");
		if(count>0) return StringUtils.repeatChars(" ", count);
		return value;
	}
	
	/**
	 * Subclass hook that translates one single value. In multi-value mode its result is cast to
	 * String.
	 */
	protected abstract Object translate(WebUser webUser,Map<String,String> paramters,Object bean,String fieldName,Object fieldValue,String unit);

	/**
	 * Only null and the empty string count as empty; any other type is always translated.
	 */
	protected boolean isVoidNullOrEmpty(Object fieldValue) {
		if(TypeChecker.isNull(fieldValue) || (fieldValue instanceof String && TypeChecker.isEmpty((String)fieldValue))) return true;
		return false; 
	}
	
	/**
	 * 默认不采取缓存策略，如有需要子类复写该接口
	 */
	@Override
	public CacheStrategy.Strategy getCacheStrategy(){	
		return CacheStrategy.Strategy.NoCache;
	}
	
	/**
	 * Any strategy other than NoCache turns caching on.
	 */
	private boolean isCachedRequired(){
		if(this.getCacheStrategy()!=CacheStrategy.Strategy.NoCache) return true;
		return false;
	}
	
	private static String getCachedKey(String resolverName,Map<String,String> paramters,Object fieldValue){
		return new StringBuilder("DictionaryTranslationResolver.").append(resolverName).append("|").append(ObjectAnalyzer.toString(paramters)).append("|").append(fieldValue).toString();
	}

	/**
	 * If the list is still empty, STACKVALUE is added to it once, so later calls return the same
	 * list with that entry. Subclasses can fill callables beforehand to replace it.
	 */
	protected List<Callable<String>> getLinkageParameterGroupKeyCallables(){
		if(TypeChecker.isEmpty(callables)) 
			callables.add(Callable.STACKVALUE);
		return callables;
	}
	
	

	/**
	 * One list per resolver instance, reused across all calls.
	 */
	protected List<Callable<String>> callables=new ArrayList<Callable<String>>(5);	
	protected Log logger = LogFactory.getLog(this.getClass());
	/**
	 * Optional; it is only required once getCacheStrategy returns something other than NoCache.
	 */
	@Autowired(required=false)
	private BusinessServiceCacheSelector businessServiceCacheSelector;
	/**
	 * Index 0 names the key that splits the input value; index 1 names the key for the separator
	 * used when joining the translated pieces.
	 */
	private static final String[] EMPTY_OCCUPIED_PARAMETER_KEYS=new String[]{"Separator","ReplaceSeparator"};
	
}
