package com.belrarix.j2ee.framework.mvc.web.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 初始化方法，如果方法中有此注解，则进行请求进页面后初始化的方法<br>
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface InitPageParameter {

}
