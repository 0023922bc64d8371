/*
 * Single-method contract that turns one configured parameter into its string value, given the
 * owning parameter set and a map of named source values.
 */
package com.belrarix.im.framework.network.executor.parameter;

import com.belrarix.im.framework.network.configure.domain.NetAbstractFunctionParameters;
import com.belrarix.im.framework.network.configure.domain.NetParameter;

import java.util.Map;

/**
 * 参数返回解析的顶层接口，定义了参数的解析合适都应该实现的方法
 * 
 *
 */
public interface NetParameterResolver {

	public String resolve(NetAbstractFunctionParameters functionParameters, NetParameter parameter, Map<String, ?> resolverSource);
}
