/*
 * Walks a result object and writes translated text next to every FieldTranslator-annotated field.
 * resolve handles PageOutput, collections and ComplexBeanTranslation beans, and recurses into
 * nested values; it always returns the same instance, changed in place. For each field, a comma-
 * or semicolon-separated chain of resolvers runs in order, each receiving its own parameter group.
 * A static thread-local carries each resolver's output to the next one in the chain, and it is
 * cleared before every field. A field is skipped when its target field already holds a non-empty
 * value.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

/**
 * @视图 该翻译器，主要用于支持可翻译的字段标注。
 * 
 * <br>使用指南<br>
 * 1.可以使用FieldTranslator注解翻译任何域<br>
 * 1.1比如，配置一个字段翻译:<br>
 * <br>@FieldTranslator(resolverName="TextUtilsAdapter",parameters="[Separator:comma][ReplaceSeparator:blank]")
 * <br>private String title;
 * <br>private String titleText;
 * <br>resolverName是翻译器的名称，parameters是翻译参数（Key:Value）的形式<br>
 * 1.2 relatedFieldName表示该注解产生的翻译结果，要存放到哪个字段上去。<br>
 * 1.2.1如果relatedFieldName不填写，翻译结果存储到原域的名称加上"Text"的字段上去,比如这里就是titleText。<br>
 * 1.2.2 每次解析的时候，会判定相关的域是否已被赋值，如果被赋值，那么会忽略该注解的转换。比如上面的例子，如果titleText被赋值，则不会再次去翻译。<br>
 * 1.3 parameters中的参数，对于翻译器是可见的。<br>
 * 1.4 如果一个字段的值经过了多级不同类型的翻译，那么可以使用逗号或分号分隔翻译器名称。翻译参数用闭合符号分组，和多级翻译器依次对应。
 * 比如resolverName="UdcLevel,TextUtilsAdapter"。<br>
 * 2，被注解的域为需要翻译的值，翻译结果写入关联字段。<br>
 * 
 * 此外，标注了ComplexBeanTranslation注解的类，会对其中标注ComplexBeanFieldTranslation注解的域递归进行翻译。
 */
public class BeanDictionaryFieldsResolvableTranslator {
	
	/**
	 * When nothing is injected, the list stays empty and every lookup returns the default marker,
	 * so no field is translated.
	 */
	@Autowired(required=false) // 设置为可选的，即使找不到翻译器，也不会抛出异常
	private List<DictionaryTranslationResolver> resolvers=new ArrayList<DictionaryTranslationResolver>();
	/**
	 * Suffix appended to a field name to form the default target field, e.g. "title" becomes
	 * "titleText".
	 */
	private String translatorFieldAlias="Text";
	/**
	 * Static, so it is shared by all instances but kept per thread. It holds the latest resolver
	 * output for the field being processed and is read by
	 * AbstractDictionaryTranslationResolver.translate.
	 */
	private static ThreadLocal<Object> translatedTempResult=new ThreadLocal<Object>();
	
	/**
	 * Matching is case-insensitive and the first match wins. If resolvers exist but none matches,
	 * Assert.isTrue throws IllegalArgumentException, so the final return is not reached in that
	 * case.
	 */
	public DictionaryTranslationResolver findByResovlerName(String name){
		if(TypeChecker.isEmpty(resolvers)) 
			return BeanDictionaryFieldsResolvableTranslator.Default_DictionaryTranslationResolver; /* 其实这里已经表明，已经不进行翻译 */
		for(DictionaryTranslationResolver resolver:resolvers){
			if(resolver.getResolverName().equalsIgnoreCase(name))
				return resolver;
		}
		Assert.isTrue(false,new StringBuilder("Please provide a DictionaryTranslationResolver by the resovler name  ").append(name).toString());
		return BeanDictionaryFieldsResolvableTranslator.Default_DictionaryTranslationResolver;
	}
	
	/* -------------------翻译入口-------------------- */
	public <T> Collection<T> resolveCollection(Collection<T> beans){
		// Each element goes through resolve, so nested collections and pages are handled too.
		if(TypeChecker.isEmpty(beans)) return beans;
		for(T bean:beans){
			this.resolve(bean);
		}
		return beans;
	}
	
	/**
	 * PageOutput must be checked before Collection, and ComplexBeanTranslation before the
	 * simple-object fallback.
	 */
	public Object resolve(Object bean){
			if(TypeChecker.isNull(bean)) return bean;
			
			if(bean instanceof PageOutput) 
				return this.resolvePageOutput((PageOutput)bean); /* 应该特别的处理PageOutput */
			
			if(bean instanceof Collection) 
				return this.resolveCollection((Collection)bean);
			
			if(bean.getClass().isAnnotationPresent(ComplexBeanTranslation.class))
				return resolveComplexBean(bean);
			
			return resolveSimpleObject(bean);

	}
	
	/**
	 * The bean's own fields are translated first. Then each ComplexBeanFieldTranslation field
	 * value is passed back to resolve; null values return immediately.
	 */
	private Object resolveComplexBean(Object bean){
		this.resolveSimpleObject(bean);
		Field[] fs=ClassUtils.getAllFieldsAsClassByAnnotation(bean.getClass(), ComplexBeanFieldTranslation.class);
		for(Field f:fs){
			this.resolve(InvokeUtils.getFieldValue(bean, f));
		}
		return bean;
	}
	
	/**
	 * All five result collections of the page are translated; the page object itself has no
	 * annotated fields processed.
	 */
	private Object resolvePageOutput(PageOutput pageOutput){
		this.resolveCollection(pageOutput.getResult());
		this.resolveCollection(pageOutput.getAdditionalResult());
		this.resolveCollection(pageOutput.getAdditionalResult2());
		this.resolveCollection(pageOutput.getAdditionalResult3());
		this.resolveCollection(pageOutput.getAdditionalResult4());
		return pageOutput;
	}
	
	private Object resolveSimpleObject(Object bean){
		Field[] fields=ClassUtils.getAllFieldsAsClassByAnnotation(bean.getClass(),FieldTranslator.class);
		if(TypeChecker.isEmpty(fields)) return bean;
		for(Field f:fields){
			// Without this clear, the previous field's last result would be read as this field's
			// input value.
			clearTempValueInThreadLocale(); /* 每次翻译字段值的时候，都要清除缓存 */
			doTranslateFieldValue(f, f.getAnnotation(FieldTranslator.class), bean);
		}
		return bean;
	}
	
	/**
	 * The already-translated check runs once before the chain, so later resolvers still overwrite
	 * the target written by earlier ones. For resolverName "UdcLevel,TextUtilsAdapter" with
	 * parameters "[a:1][b:2]", UdcLevel gets {a=1} and TextUtilsAdapter gets {b=2}; resolvers
	 * without a group get an empty map.
	 */
	private void doTranslateFieldValue(Field f,FieldTranslator fieldTranslator,Object bean){
		if(isFieldValueTranslated(fieldTranslator, bean, f)) return;
		/* 存在多个关联翻译器的情况,参数是和每个翻译器对应翻译执行的。 */
		String[] resolverNames=StringUtils.splitBySeparators(fieldTranslator.resolverName(),  ",", ";");
		List<SortHashMap> parameters=getParametersWithIndexes(fieldTranslator);
		int index=0;
		for(String resolverName:resolverNames){ /* 每次翻译映射的域都是一致的 */
			doTranslateFieldValue(resolverName,f, fieldTranslator, bean, getParametersByIndex(parameters,index++));
		}
	}
	
	/**
	 * Any non-null value whose String.valueOf is not empty marks the field as already translated.
	 */
	private boolean isFieldValueTranslated(FieldTranslator anno,Object bean,Field f){
		Object valueTranslated=BeanUtils.getPropertyObject(bean,getRelatedFieldName(anno,f));
		if(!TypeChecker.isNull(valueTranslated) && !TypeChecker.isEmpty(String.valueOf(valueTranslated))) return true;
		return false;
	}
	
	private SortHashMap getParametersByIndex(List<SortHashMap> maps,int index){
		if(TypeChecker.isEmpty(maps)) 
			return ObjectUtils.EMPTY_SORTHASHMAP;
		if(maps.size()<=index) 
			return ObjectUtils.EMPTY_SORTHASHMAP;
		else return maps.get(index);
	}
	
	/**
	 * Commas are turned into semicolons before splitting, so either character separates key:value
	 * pairs inside a group, including commas meant as values. Blank closure symbols fall back to {
	 * }. For example, "[Separator:comma;ReplaceSeparator:blank]" gives one map {Separator=comma,
	 * ReplaceSeparator=blank}.
	 */
	private List<SortHashMap> getParametersWithIndexes(FieldTranslator fieldTranslator){
		String parameter=fieldTranslator.parameters();
		if(TypeChecker.isEmpty(parameter)) return ObjectUtils.EMPTY_LIST;
		parameter=StringUtils.replaceAll(parameter, ",", ";");
		
		String[] parameters=StringUtils.splitClosure(parameter, 
				StringUtils.trimToEmpty(fieldTranslator.closureStart(), "{"), /* 闭合符号为空时，使用{}分组 */
				StringUtils.trimToEmpty(fieldTranslator.closureEnd(), "}"));
		List<SortHashMap> maps=new ArrayList<SortHashMap>(parameters.length);
		for(String param:parameters){
			maps.add(StringUtils.splitSortHashMapByGroupKey(param, ";", ":"));
		}
		return maps;
	}

	/**
	 * The default marker is compared by identity and ends this step without writing anything.
	 * Otherwise the result is stored in the thread-local for the next resolver and written to the
	 * target field.
	 */
	private void doTranslateFieldValue(String resolverName,Field f,FieldTranslator anno,Object bean,Map<String,String> parameters){
		DictionaryTranslationResolver resolver=this.findByResovlerName(resolverName);
		if(BeanDictionaryFieldsResolvableTranslator.Default_DictionaryTranslationResolver==resolver) return;
		String fieldNameText=this.getRelatedFieldName(anno, f);
		Object fieldValue=resolver.translate(parameters, bean, f.getName());
		setValueToObjectTempValueThreadLocale(fieldValue);
		InvokeUtils.setField(bean, fieldNameText, fieldValue);
	}
	
	private String getRelatedFieldName(FieldTranslator anno,Field f){
		return StringUtils.trimToEmpty(anno.relatedFieldName(),new StringBuilder(f.getName()).append(this.translatorFieldAlias).toString());
	}
	
	/**
	 * Any non-null thread-local value takes priority over the field's own value.
	 */
	public static Object getObjectValueWithTempValueThreadLocaleChecking(Object fieldValue){
		if(!TypeChecker.isNull(translatedTempResult.get())) return BeanDictionaryFieldsResolvableTranslator.translatedTempResult.get(); /* 如果该ThreadLocale值不为空，则说明该值已经被上一级翻译器翻译，实际值从这里接收 */
		return fieldValue;
	}

	public static void clearTempValueInThreadLocale() {
		BeanDictionaryFieldsResolvableTranslator.translatedTempResult.remove();
	}
	
	private static void setValueToObjectTempValueThreadLocale(Object value){
		BeanDictionaryFieldsResolvableTranslator.translatedTempResult.set(value);
	}

	/**
	 * Also changes which field isFieldValueTranslated inspects when relatedFieldName is left
	 * blank.
	 */
	public void setTranslatorFieldAlias(String translatorFieldAlias) {
		this.translatorFieldAlias = translatorFieldAlias;
	}
	
	/**
	 * Marker returned when no resolvers are registered. doTranslateFieldValue stops on it by
	 * identity, so its translate is not called from there.
	 */
	public static final DictionaryTranslationResolver Default_DictionaryTranslationResolver=new DictionaryTranslationResolver(){

		@Override
		public String getResolverName() {
			return "DEFAULT";
		}

		@Override
		public String translate(final Map<String, String> paramters, final Object bean,String fieldName) {
			return BeanUtils.getProperty(bean,fieldName);
		}

		@Override
		public CacheStrategy.Strategy getCacheStrategy() {
			return CacheStrategy.Strategy.NoCache;
		}} ;
	
	
}
