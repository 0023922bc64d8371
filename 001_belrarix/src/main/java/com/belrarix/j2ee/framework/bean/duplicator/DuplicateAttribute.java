package com.belrarix.j2ee.framework.bean.duplicator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 重复属性<br />
 * 需要重复性验证的属性<br />
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface DuplicateAttribute {

    /**
     * Names 以逗号分隔
     */
    String value() default "original,orignal";

    /**
     * 连接符
     */
    String join() default "_";
}
