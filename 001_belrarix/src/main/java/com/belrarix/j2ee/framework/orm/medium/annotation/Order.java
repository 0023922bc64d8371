/*
 * Runtime-visible field annotation describing a sort key: an int rank, an ASC or DESC pattern and
 * a character type, which default to 0, ASC and All.
 */
package com.belrarix.j2ee.framework.orm.medium.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 排序注解，标识在数据表映射的字段上
 * <p>
 * 示例：
 *		@Order(value=1,patter=Pattern.ASC,type=CharacterType.PinYin)//指定根据该字段进行模式为升序,采用拼音输入法
 *		private java.lang.String propertyKey;
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({
  ElementType.FIELD})
public @interface Order {
	/**
	 * 如果出现多个该注解，那么将根据值的大小进行排序
	 */
	public int value() default 0;
	
	/**
	 * 
	 * 降序和升序
	 *
	 */
	public enum Pattern{
		/**
		 * 默认是升序
		 */
		ASC,DESC
	}
		
		// The attribute is spelled patter, so usages must write patter=..., as in the example
		// above.
		public Pattern patter() default Pattern.ASC;
		
		/**
		 * 字符类型，默认为所有字符类型
		 */
		public CharacterType type() default CharacterType.All;
		
		/**
		 * 字符类型
		 *
		 */
		public enum CharacterType {
		    /**
		     * 所有字符类型
		     */
		    All,
		    /**
		     * 英文字符
		     */
		    Alphabet, 
		    /**
		     * 中文字符
		     */
		    PinYin
		}
}
