/*
 * Rewrites the string request parameters of a Struts 2 action invocation before the action runs.
 * Subclasses supply resolveRequestParameter, which receives each value with its parameter name,
 * and may skip the pass through before or act after it through after. Array values are cloned and
 * replaced as a whole, single strings are replaced directly, and values of other types are left
 * alone.
 */
package com.belrarix.j2ee.framework.struts2.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 在Action执行前逐个处理请求参数的值(改写ActionContext中的参数)
 */
public abstract class AbstractHttpRequestParameterResolveInterceptor extends AbstractInterceptor {

	private static final long serialVersionUID = 1L;

	/**
	 * Created per instance with the runtime class, so log lines carry the subclass name.
	 */
	protected Log logger = LogFactory.getLog(getClass());

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		if (before(invocation)) {
			Map<String, Object> parameters = invocation.getInvocationContext().getParameters();
			for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
				if (parameter.getValue() instanceof String[]) {
					// The clone keeps the original request array unchanged; the new array then
					// replaces the entry's value as a whole.
					String[] values = ((String[]) parameter.getValue()).clone();
					for (int i = 0; i < values.length; i++) {
						values[i] = resolveRequestParameter(invocation, parameter.getKey(), values[i]);
					}
					// setValue on the entry writes into the ActionContext parameter map itself, so
					// later interceptors and the action see the resolved values.
					parameter.setValue(values);
				} else if (parameter.getValue() instanceof String) {
					parameter.setValue(resolveRequestParameter(invocation, parameter.getKey(), (String) parameter.getValue()));
				}
			}
			// Runs once, after all parameters, and only when before returned true.
			after(invocation);
		}
		// Reached whether before returned true or false, so false only skips the resolving and
		// never blocks the action.
		return invocation.invoke();
	}

	/**
	 * 返回false时不处理请求参数
	 */
	protected boolean before(ActionInvocation invocation) {
		return true;
	}

	protected abstract String resolveRequestParameter(ActionInvocation invocation, String name, String value);

	protected void after(ActionInvocation invocation) {
	}

}
