/*
 * Trims the value and lower-cases it with Locale.ENGLISH, so the result does not vary with the
 * server's default locale, and ignores the name.
 */
package com.belrarix.j2ee.framework.struts2.interceptor.resolver.plugin;

import com.belrarix.j2ee.framework.core.utils.StringUtils;

import java.util.Locale;

public class ParameterLowerCaseValueResolver implements ParameterValueResolver {

	@Override
	public String resolve(String name, String value) {
		return StringUtils.trimToEmpty(value).toLowerCase(Locale.ENGLISH);
	}

}
