/*
 * Formats the parameter's configured value as a pattern whose named keys are filled from the
 * arguments map, using the China locale, and returns the text as the resolved network function
 * parameter.
 */
package com.belrarix.im.framework.network.executor.parameter;

import com.belrarix.im.framework.network.configure.domain.NetAbstractFunctionParameters;
import com.belrarix.im.framework.network.configure.domain.NetParameter;
import com.belrarix.j2ee.framework.core.utils.MessagetFormatUtils;

import java.util.Locale;
import java.util.Map;

public class NetTextParameterResolver extends NetAbstractParameterResolver {

	@Override
	protected String doResolve(NetAbstractFunctionParameters parameters,
			NetParameter parameter, Map<String, ?> arguments) {
		return MessagetFormatUtils.formatAsNameKeysArguments(parameter.getValue(), arguments, Locale.CHINA);
	}

}
