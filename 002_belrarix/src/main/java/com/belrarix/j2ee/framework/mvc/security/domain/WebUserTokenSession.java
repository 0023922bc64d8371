package com.belrarix.j2ee.framework.mvc.security.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * Session中缓存登录用户TOKEN信息接口
 */
public interface WebUserTokenSession extends Serializable{

	/**
	 * 获取WEB用户信息
	 * @return
	 */
	public WebUser getWebUser();

	/**
	 * 最新合法(可用)的操作时间
	 * @return
	 */
	public Date getTransactionDate();

	/**
	 * TOKEN标识ID
	 * @return
	 */
	public String getTokenId();
	
	/**
	 * 刷新TOKEN标识词
	 * @return
	 */
	public String getRefreshTokenId();
	
	/**
	 * 平台标识ID
	 * @return
	 */
	public String getPlatformId();
	
	/**
	 * 操作授权码
	 * @return
	 */
	public String getAuthorityCode();
	
	/**
	 * TokenId使用计数
	 * @return
	 */
	public int getCountUsed();
	
	/**
	 * TOKEN到期日期
	 * @return
	 */
	public Date getTokenIdExpiredDate();
	
	/**
	 * 设置刷新交易日期(刷新操作有效期)
	 * @param transactionDate
	 */
	public void setTransactionDate(Date transactionDate);
	
	/**
	 * 设置TokenId使用计数
	 * @param countUsed
	 */
	public void setCountUsed(int countUsed);
	
	/**
	 * 设置TOKEN标识ID
	 * @param tokenId
	 */
	public void setTokenId(String tokenId);
}
