/*
 * Runtime-retained field annotation that holds an integer order value, a sort direction (ascending
 * by default) and a character type (All by default), all readable through reflection.
 */
package com.belrarix.j2ee.framework.orm.medium.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value=ElementType.FIELD)
@Retention(value=RetentionPolicy.RUNTIME)
public @interface Order {
	
	int value() default 0;
	
	Pattern patter() default Pattern.ASC;
	
	CharacterType type() default CharacterType.All;
	
	public enum Pattern{
		ASC,DESC;
	}
	
	public enum CharacterType{
		All,
		
		Alphabet,
		
		PinYin;
	}
	
}
