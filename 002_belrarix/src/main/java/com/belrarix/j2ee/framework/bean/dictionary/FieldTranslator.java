package com.belrarix.j2ee.framework.bean.dictionary;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @视图 POJO 类型中，标注该注解的域字段，会被翻译，
 * 翻译结果存放到关联字段上，默认是该字段名称加上Text的目标域。<br/>
 * 使用该注解之前，请先阅读BeanDictionaryFieldsResolvableTranslator的使用指南<br/>
 */
@Retention(RetentionPolicy.RUNTIME) @Target( {ElementType.FIELD} )
public @interface FieldTranslator {
	
	/** 存放翻译结果的字段名称，默认是字段名称拼接Text <br/> new StringBuilder(field.getName()).append(this.translatorFieldAlias).toString()
	 */
	String relatedFieldName() default "";
	
	/**
	 * 具体查阅 {@linkplain DictionaryTranslationResolver},以及BeanDictionaryFieldsResolvableTranslator的使用指南
	 * params='key1:value1;key2:value2'
	 * 针对不同的翻译器种类来说，这里代表的含义是不同的。
	 */
	String parameters() default "";
	
	/**
	 * 使用的翻译器名称，多级翻译时以逗号或分号分隔
	 */
	String resolverName(); 
	
	/**
	 * 多级级联的封装开始符号，不同级别的翻译参数用闭合符号封装起来，这样好确认各级别翻译的参数组之间的关系
	 */
	String closureStart() default "[";
	
	/**
	 * 多级级联的封装结尾符号
	 */
	String closureEnd() default "]";
}
