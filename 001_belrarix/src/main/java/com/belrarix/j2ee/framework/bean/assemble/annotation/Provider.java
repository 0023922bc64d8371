package com.belrarix.j2ee.framework.bean.assemble.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 对于系统某对象内的一些特殊属性的填写,需要有一定规则或系统某一数据填入,此属性将符合系统开发原则, <div/> <br/>
 * 提供属性值提供接口,该接口根据约定好的属性值,返回正确的值到系统某一实例属性上
 * <p/>
 * <p/>
 */
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Provider {

    /**
     * 提供者的系统名字
     *
     * @return
     */
    public String value();
}
