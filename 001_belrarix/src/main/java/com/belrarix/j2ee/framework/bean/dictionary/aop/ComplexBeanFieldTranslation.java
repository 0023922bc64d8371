package com.belrarix.j2ee.framework.bean.dictionary.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 复杂 Bean 中需要字典翻译的字段注解<br />
 * 与 {@link ComplexBeanTranslation} 配合使用<br />
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ComplexBeanFieldTranslation {

}
