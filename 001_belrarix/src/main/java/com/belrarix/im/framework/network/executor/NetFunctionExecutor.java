/*
 * Contract for running a prepared function request. One overload also takes a processReturnKey,
 * and both return an untyped Object, so callers must cast the result.
 */
package com.belrarix.im.framework.network.executor;

import com.belrarix.im.framework.network.executor.parameter.NetFunctionRequestPreparement;

public interface NetFunctionExecutor {
	//执行请求和响应业务
	public Object execute(String processReturnKey, NetFunctionRequestPreparement requestPreparement);

	public Object execute(NetFunctionRequestPreparement requestPreparement);


}
