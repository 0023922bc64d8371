/*
 * Default resolver, picked for parameters of type text by the naming rule in
 * NetAbstractParameterResolver. It fills the named placeholders in the parameter value from
 * resolverSource and formats them with the China locale.
 */
package com.belrarix.im.framework.network.executor.parameter;

import com.belrarix.im.framework.network.configure.domain.NetAbstractFunctionParameters;
import com.belrarix.im.framework.network.configure.domain.NetParameter;
import com.belrarix.j2ee.framework.core.utils.MessageFormatUtils;

import java.util.Locale;
import java.util.Map;

/**
 * 对于默认的非xml配置参数，采用该方法来默认解析。这种是最常见的方法
 * 
 *
 */
public class NetTextParameterResolver extends NetAbstractParameterResolver {


	@Override
	protected String doResolve(NetAbstractFunctionParameters functionParameters, NetParameter parameter, Map<String, ?> resolverSource) {
		//按名称键将参数值格式化
		return MessageFormatUtils.formatAsNameKeysArguments(parameter.getValue(), resolverSource,Locale.CHINA);
	}

}
