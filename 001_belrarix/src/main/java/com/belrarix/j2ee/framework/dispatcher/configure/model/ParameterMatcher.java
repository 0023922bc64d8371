/*
 * Decides whether a request selects a dispatch entry. It holds the configured parameter name and
 * value and a RequestParameterMatcher; by default that matcher compares the request's first value
 * of the parameter with the configured value.
 */
package com.belrarix.j2ee.framework.dispatcher.configure.model;

import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.dispatcher.matcher.RequestParameterMatcher;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 配置的匹配条件: &lt;matcher parameter="请求参数名" value="参数值" class="RequestParameterMatcher实现类(可选)"/&gt;
 * 没有指定class时, 请求参数parameter的值等于value时匹配; 没有matcher时总是匹配
 */
public class ParameterMatcher {

	private static final RequestParameterMatcher Parameter_Value_Matcher = new RequestParameterMatcher() {

		@Override
		public boolean matches(HttpServletRequest request, Map<String, String[]> requestMaps, Configurer configurer, ParameterMatcher matcher) {
			if (TypeChecker.isEmpty(matcher.getParameter())) {
				return true;
			}
			// Only the first value counts: with value "find", action=find&action=list matches but
			// action=list&action=find does not; a null configured value is compared as the text
			// "null".
			return requestMaps.containsKey(matcher.getParameter()) && String.valueOf(matcher.getValue()).equals(requestMaps.get(matcher.getParameter())[0]);
		}
	};

	private String parameter;
	private String value;
	private RequestParameterMatcher requestParameterMatcher = Parameter_Value_Matcher;

	public ParameterMatcher(String parameter, String value, String matcherClass) {
		this.parameter = parameter;
		this.value = value;
		if (!TypeChecker.isEmpty(matcherClass)) {
			// A configured class is instantiated and cast, so it must implement
			// RequestParameterMatcher; parameter and value stay available to it through the
			// matcher argument.
			this.requestParameterMatcher = (RequestParameterMatcher) ConstructorUtils.newInstance(matcherClass);
		}
	}

	public String getParameter() {
		return parameter;
	}

	public String getValue() {
		return value;
	}

	public RequestParameterMatcher getRequestParameterMatcher() {
		return requestParameterMatcher;
	}
}
