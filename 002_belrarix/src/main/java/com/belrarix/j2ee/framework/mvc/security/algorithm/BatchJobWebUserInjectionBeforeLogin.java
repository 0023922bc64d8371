/*
 * Supplies a WebUser for a batch-job action method before any login exists.
 */
package com.belrarix.j2ee.framework.mvc.security.algorithm;

import com.belrarix.j2ee.framework.mvc.security.domain.WebUser;

import java.lang.reflect.Method;

/**
 * 批量任务WebUser信息注入接口
 */
public interface BatchJobWebUserInjectionBeforeLogin {

	public WebUser getBatchJobWebUser(Object actionObject,Method actionMethod);
}
