/*
 * Counts nested action invocations per thread so the registered cleanup interceptors run start
 * only when the outermost action begins, and end only when it finishes. Every start has to be
 * matched by an end on the same thread, because the count lives in a ThreadLocal.
 */
package com.belrarix.j2ee.framework.mvc.security.logic;

import com.opensymphony.xwork2.ActionInvocation;
import com.belrarix.j2ee.framework.mvc.security.MvcSecurityCleanUpInterceptor;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class MvcSecurityCleanUpInterceptorHandler {

	/**
	 * 事件开始发布之前。<br>
	 */
	public void start(ActionInvocation actionInvocation, String actionName) {
		this.actionCount.set(this.actionCount.get().intValue() + 1);
		if (this.actionCount.get().intValue() == 1) {
			for (MvcSecurityCleanUpInterceptor mvcSecurityCleanUpInterceptor : this.mvcSecurityCleanUpInterceptors) {
				mvcSecurityCleanUpInterceptor.start(actionInvocation, actionName);
			}
		}
	}

	/**
	 * 事件发布之结束后，<br>
	 */
	public void end(ActionInvocation actionInvocation, String actionName) {
		this.actionCount.set(this.actionCount.get().intValue() - 1);
		// For example, the outer start sets 1 and runs the interceptors, and a nested start sets 2
		// and skips them; the nested end drops the count to 1 and skips, and the outer end reaches
		// 0 and runs each end.
		if (this.actionCount.get().intValue() <= 0) {
			for (MvcSecurityCleanUpInterceptor mvcSecurityCleanUpInterceptor : this.mvcSecurityCleanUpInterceptors) {
				mvcSecurityCleanUpInterceptor.end(actionInvocation, actionName);
			}
			return;
		}
	}

	// 默认不做操作
	public static final MvcSecurityCleanUpInterceptorHandler Default_Do_Nothing = new MvcSecurityCleanUpInterceptorHandler();

	/**
	 * Injection is optional: with no interceptor beans the empty list stays, and start and end
	 * only track the count.
	 */
	@Autowired(required = false)
	private List<MvcSecurityCleanUpInterceptor> mvcSecurityCleanUpInterceptors = new ArrayList<MvcSecurityCleanUpInterceptor>();

	// 当前线程中嵌套执行的Action数量，仅在最外层开始和结束时调用拦截器
	private ThreadLocal<Integer> actionCount = new ThreadLocal<Integer>() {
		@Override
		protected Integer initialValue() {
			return 0;
		}
	};

}
