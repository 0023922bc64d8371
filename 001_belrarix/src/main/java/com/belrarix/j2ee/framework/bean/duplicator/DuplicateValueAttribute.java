package com.belrarix.j2ee.framework.bean.duplicator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 重复值属性<br />
 * 需要重复性验证的属性<br />
 * 用于属性是值重复的验证<br />
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface DuplicateValueAttribute {

}
