package com.belrarix.j2ee.framework.bean.dictionary.aop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 复杂 Bean 的字典翻译标记注解<br />
 * 其字段按 {@link ComplexBeanFieldTranslation} 注解进行翻译<br />
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ComplexBeanTranslation {

}
