/*
 * Drives MvcSecurityCleanUpInterceptorHandler with a single hook that records its start and end
 * calls and throws from start for "fail". The hook list is injected straight into the handler's
 * field. The test expects the hooks to run only for the outermost start/end pair of a thread, so
 * nested calls add nothing. It also expects a failed start followed by end to leave the handler
 * ready for the next action.
 */
package com.belrarix.j2ee.framework.mvc.security;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.test.util.ReflectionTestUtils;

import com.belrarix.j2ee.framework.mvc.security.logic.MvcSecurityCleanUpInterceptorHandler;
import com.opensymphony.xwork2.ActionInvocation;

/**
 * The clean-up hooks run once around the outermost action of a thread, also after a hook failed.
 */
public class MvcSecurityCleanUpInterceptorHandlerTest {

	@Test
	public void hooksRunOncePerOutermostActionEvenAfterAFailure() {
		final List<String> calls = new ArrayList<String>();
		MvcSecurityCleanUpInterceptor hook = new MvcSecurityCleanUpInterceptor() {
			public void start(ActionInvocation actionInvocation, String actionMethodName) {
				calls.add("start " + actionMethodName);
				if ("fail".equals(actionMethodName)) {
					throw new IllegalStateException();
				}
			}

			public void end(ActionInvocation actionInvocation, String actionMethodName) {
				calls.add("end " + actionMethodName);
			}
		};
		MvcSecurityCleanUpInterceptorHandler handler = new MvcSecurityCleanUpInterceptorHandler();
		// Sets the private field by reflection, because the handler is created outside Spring
		// here.
		ReflectionTestUtils.setField(handler, "mvcSecurityCleanUpInterceptors", Arrays.asList(hook));

		try {
			// The hook's exception passes out of the handler's start. The end in the catch block
			// then restores the handler to its outermost state.
			handler.start(null, "fail");
		} catch (IllegalStateException e) {
			handler.end(null, "fail");
		}
		handler.start(null, "outer");
		// Nested inside "outer", so neither this start nor the matching end reaches the hook.
		handler.start(null, "inner");
		handler.end(null, "inner");
		handler.end(null, "outer");

		assertEquals(Arrays.asList("start fail", "end fail", "start outer", "end outer"), calls);
	}
}
