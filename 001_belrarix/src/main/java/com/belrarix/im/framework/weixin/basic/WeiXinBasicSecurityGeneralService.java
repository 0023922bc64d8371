/*
 * Implements the basic security calls by building a request preparement for a function category
 * and casting the executor's result. Each call uses the executor's default result class, which is
 * the first configured response parameter. The parameter names added here are the keys that the
 * configuration's placeholders and resolvers look up in the executor's map.
 */
package com.belrarix.im.framework.weixin.basic;

import com.belrarix.im.framework.network.executor.NetFunctionExecutor;
import com.belrarix.im.framework.network.executor.parameter.NetFunctionRequestPreparement;
import com.belrarix.im.framework.weixin.basic.domain.WeiXinMedia;
import com.belrarix.im.framework.weixin.basic.domain.WeiXinSecurityToken;
import com.belrarix.im.framework.weixin.basic.domain.WeiXinServerIP;
import com.belrarix.im.framework.weixin.constants.WeiXinFunctionCategory;
import com.belrarix.im.framework.weixin.constants.WeiXinMediaType;

import java.io.File;

/**
 * 通过网络功能执行器（WeiXinFunctionCategory对应的配置功能）完成微信基础安全验证
 */
public class WeiXinBasicSecurityGeneralService implements WeiXinBasicSecurityService {

	private NetFunctionExecutor netFunctionExecutor;

	@Override
	public WeiXinSecurityToken getAccessToken(String appId) {
		// The result is cast to WeiXinSecurityToken, so a configuration whose first response class
		// is another type fails here with ClassCastException.
		return (WeiXinSecurityToken) netFunctionExecutor.execute(new NetFunctionRequestPreparement(WeiXinFunctionCategory.BasicSupport_AccessToken)
				.addParameter("applicationId", appId));
	}

	@Override
	public WeiXinServerIP getWeiXinServerIP(String accessToken) {
		return (WeiXinServerIP) netFunctionExecutor.execute(new NetFunctionRequestPreparement(WeiXinFunctionCategory.BasicSupport_IM_ServerIPs)
				.addParameter("accessToken", accessToken));
	}

	@Override
	public WeiXinMedia uploadMedia(WeiXinMediaType weiXinMediaType, String accessToken, File file) {
		// The file travels as its absolute path string, so a request parameter of type file can
		// resolve it to a path whose content the executor uploads.
		return (WeiXinMedia) netFunctionExecutor.execute(new NetFunctionRequestPreparement(WeiXinFunctionCategory.BasicSupport_Upload_Media)
				.addParameter("accessToken", accessToken).addParameter("type", weiXinMediaType.getType()).addParameter("media", file.getAbsolutePath()));
	}

	public void setNetFunctionExecutor(NetFunctionExecutor netFunctionExecutor) {
		this.netFunctionExecutor = netFunctionExecutor;
	}
}
