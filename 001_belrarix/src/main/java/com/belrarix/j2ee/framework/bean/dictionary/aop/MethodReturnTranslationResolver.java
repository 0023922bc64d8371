package com.belrarix.j2ee.framework.bean.dictionary.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法返回结果的字典翻译注解<br />
 * 标注在方法上，对其返回值进行字典翻译<br />
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MethodReturnTranslationResolver {

}
