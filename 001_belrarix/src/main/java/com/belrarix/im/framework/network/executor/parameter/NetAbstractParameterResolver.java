/*
 * Chooses a resolver class from a parameter's type by a naming rule, and gives every subclass a
 * shared guard for empty values before doResolve does the real work.
 */
package com.belrarix.im.framework.network.executor.parameter;

import com.belrarix.im.framework.network.configure.domain.NetAbstractFunctionParameters;
import com.belrarix.im.framework.network.configure.domain.NetParameter;
import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.util.Map;

/**
 * 参数返回抽象类，提供必要的动态实例化子类，和具体的调用解析方法
 * 
 *
 */
public abstract class NetAbstractParameterResolver implements NetParameterResolver {

	//根据NetParameter资料中的类型来定义不同的resolver，通过定义规范，直接获得。
	public static NetParameterResolver getNetParameterResolver(NetParameter parameter){
		// The class name is this package, then Net, then the lower-cased type with its first
		// letter raised, then ParameterResolver; type TEXT gives NetTextParameterResolver.
		// Instances come from ConstructorUtils.newCacheInstance, and a type with no matching class
		// fails there.
		return (NetParameterResolver)ConstructorUtils.newCacheInstance( 
				new StringBuilder(NetAbstractParameterResolver.class.getPackage().getName()).append(".")
				.append("Net").append(StringUtils.upperStartChar(parameter.getType().toLowerCase())).append("ParameterResolver").toString());
	}


	@Override
	public String resolve(NetAbstractFunctionParameters functionParameters, NetParameter parameter, Map<String, ?> resolverSource) {
		// A value that TypeChecker.isEmpty reports as empty resolves to an empty string at once,
		// so doResolve only ever sees non-empty values.
		if(TypeChecker.isEmpty(parameter.getValue())){
			return "";
		}
		return doResolve(functionParameters,parameter,resolverSource);
	}

	/**
	 * Subclasses turn a non-empty parameter value into its final string, drawing on
	 * resolverSource.
	 */
	protected abstract String doResolve(NetAbstractFunctionParameters functionParameters, NetParameter parameter, Map<String, ?> resolverSource);
}
