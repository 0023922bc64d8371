package com.belrarix.j2ee.framework.mvc.security.domain;

import java.io.Serializable;

/**
 * Serializable, so implementations kept in a session must hold only serializable fields.
 */
public interface WebUser extends Serializable {

	/**
	 * TOKEN标识ID
	 * @return
	 */
	public String getTokenId();

	/**
	 * 登录用户账号标识ID
	 * @return
	 */
	public String getAccountId();

	/**
	 * 登录用户账户名称
	 * @return
	 */
	public String getAccountName();

	/**
	 * 所在平台标识ID
	 * @return
	 */
	public String getPlatformId();

	/**
	 * 来源标识ID
	 * @return
	 */
	public String getSourceId();
}
