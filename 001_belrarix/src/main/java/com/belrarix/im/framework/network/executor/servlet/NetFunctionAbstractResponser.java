/*
 * Base for response parsers picked by naming convention. The executor calls
 * getNetFunctionResponser with the response configuration, then calls parse. parse forwards the
 * target class name, the raw body and the request preparement to the subclass's doParse, together
 * with the response configuration stored at construction.
 */
package com.belrarix.im.framework.network.executor.servlet;

import com.belrarix.im.framework.network.configure.domain.NetConfigurer;
import com.belrarix.im.framework.network.configure.domain.NetFunctionResponse;
import com.belrarix.im.framework.network.executor.parameter.NetFunctionRequestPreparement;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.utils.ClassUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;

/**
 * 响应解析抽象类，按响应配置的parserId（如 json）动态实例化子类 NetFunction&lt;Parser&gt;Responser
 */
public abstract class NetFunctionAbstractResponser {

	protected NetConfigurer netConfigurer;

	protected NetFunctionResponse netFunctionResponse;

	public NetFunctionAbstractResponser(NetConfigurer netConfigurer, NetFunctionResponse netFunctionResponse) {
		this.netConfigurer = netConfigurer;
		this.netFunctionResponse = netFunctionResponse;
	}

	public static NetFunctionAbstractResponser getNetFunctionResponser(NetConfigurer netConfigurer, NetFunctionResponse netFunctionResponse) {
		// Builds a class name in this package from the parser id: the id is lowercased, its first
		// letter is upper-cased, and it sits between NetFunction and Responser. E.g. parser id
		// "JSON" gives NetFunctionJsonResponser.
		String className = new StringBuilder(NetFunctionAbstractResponser.class.getPackage().getName()).append(".")
				.append("NetFunction").append(StringUtils.upperStartChar(netFunctionResponse.getParserId().toLowerCase())).append("Responser").toString();
		try {
			// A new instance is made on every call. The subclass needs a public (NetConfigurer,
			// NetFunctionResponse) constructor; otherwise lookup or construction fails and is
			// rethrown after conversion.
			return (NetFunctionAbstractResponser) ClassUtils.forName(className).getConstructor(NetConfigurer.class, NetFunctionResponse.class)
					.newInstance(netConfigurer, netFunctionResponse);
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	public Object parse(String processReturnValueClz, Object requestReturnValue, NetFunctionRequestPreparement requestPreparement) {
		return doParse(processReturnValueClz, requestReturnValue, netFunctionResponse, requestPreparement);
	}

	protected abstract Object doParse(String processReturnValueClz, Object requestReturnValue, NetFunctionResponse netFunctionResponse, NetFunctionRequestPreparement requestPreparement);
}
