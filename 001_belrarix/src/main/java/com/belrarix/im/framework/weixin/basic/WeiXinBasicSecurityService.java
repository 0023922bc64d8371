/*
 * Contract for basic WeChat platform calls: get an access token for an app id first, then use that
 * token to look up server IPs or to upload a file as media of a given type.
 */
package com.belrarix.im.framework.weixin.basic;

import com.belrarix.im.framework.weixin.basic.domain.WeiXinMedia;
import com.belrarix.im.framework.weixin.basic.domain.WeiXinSecurityToken;
import com.belrarix.im.framework.weixin.basic.domain.WeiXinServerIP;
import com.belrarix.im.framework.weixin.constants.WeiXinMediaType;

import java.io.File;

/**
 * 定义了微信业务中的基础安全验证内容
 * 
 *
 */
public interface WeiXinBasicSecurityService {
	
	public WeiXinSecurityToken getAccessToken(String appId);
	
	public WeiXinServerIP getWeiXinServerIP(String accessToken);

	public WeiXinMedia uploadMedia(WeiXinMediaType weiXinMediaType, String accessToken,File file);
}
