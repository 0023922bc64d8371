/*
 * Runtime field annotation that names the resolvers to run on a field, the target for the result,
 * the per-resolver parameter groups, and whether to translate again when the target already holds
 * a value.
 */
package com.belrarix.j2ee.framework.bean.dictionary;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * <p>
 * 注意事项列表 : 1.如果不支持Transaction的显示，可以不加relatedFieldName(), 顾名思义
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface FieldTranslator {

	/**
	 * 翻译结果写入的字段，默认为字段名加上翻译字段别名(默认为Text)
	 * 
	 * @return
	 */
	public String relatedFieldName() default "";

	/**
	 * 解析器名称，如果有多个，使用','或';'分开
	 */
	public String resolverName();
	
	public String closureStart() default "[";
	
	public String closureEnd() default "]";

	/**
	 * 每个解析器的参数用closureStart/closureEnd包围，参数之间用';'或','分开，键和值用':'分开
	 * 
	 * @return
	 */
	public String parameters() default "";
	
	// Used only when relatedFieldName equals the annotated field's name; empty means that name
	// without its Text suffix.
	public String parentFieldName() default "";
	
	/**
	 * 强制多字段翻译用，如果字段之间翻译策略不同，而某个策略的前置策略已经找到值，但是后置策略仍然需要结果而非原始值
	 * 
	 * @return
	 */
	public boolean isForceFieldTranslatedForHasValue() default false;

}
