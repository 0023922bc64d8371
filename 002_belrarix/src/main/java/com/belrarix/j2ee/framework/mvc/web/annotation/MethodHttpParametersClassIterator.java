/*
 * Iterates over request parameter values in the order their names appear in a
 * MethodHttpParametersClass annotation. Names may be separated by commas or semicolons and are
 * trimmed. All values are read once, in the constructor, and a parameter absent from the request
 * gives null. The no-argument form starts with an empty array, so hasNext is false at once.
 */
package com.belrarix.j2ee.framework.mvc.web.annotation;

import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

/**
 * 按 @MethodHttpParametersClass 配置的参数名顺序, 依次取得请求参数值
 */
public class MethodHttpParametersClassIterator implements Iterator<String> {

	private final String[] values;

	private int index = 0;

	public MethodHttpParametersClassIterator() {
		this.values = ObjectUtils.EMPTY_STRING_ARRAYS;
	}

	public MethodHttpParametersClassIterator(HttpServletRequest request, MethodHttpParametersClass methodHttpParametersClass) {
		String[] names = StringUtils.splitBySeparators(methodHttpParametersClass.value(), ",", ";");
		this.values = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			// Example: the value "id; name" gives two entries, request.getParameter("id") and
			// request.getParameter("name").
			this.values[i] = request.getParameter(names[i].trim());
		}
	}

	@Override
	public boolean hasNext() {
		return index < values.length;
	}

	@Override
	public String next() {
		return values[index++];
	}
}
