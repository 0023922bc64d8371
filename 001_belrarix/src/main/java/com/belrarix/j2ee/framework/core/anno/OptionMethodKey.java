package com.belrarix.j2ee.framework.core.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 选项值属性注解
 * <p>
 * 是为了识别哪个方法是字典Key
 * 由于通过名称来区分字典Key的不够精确
 * 因此使用注解的方式
 * 一个类中可以有多个字典Key和字典Value，一一对应，例如 ordersFlagId,oraderFlagName;aaa,aaaName,bbb,bbbName;ccc,cccName
 *
 * @see OptionMethodValue - 必须配对，缺一不可
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface OptionMethodKey {
}
