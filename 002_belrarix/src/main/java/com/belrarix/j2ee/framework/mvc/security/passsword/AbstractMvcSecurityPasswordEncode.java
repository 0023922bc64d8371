/*
 * Base password encoder that trims input, delegates encoding to doEnryptPassword, and carries the
 * account source id it serves.
 */
package com.belrarix.j2ee.framework.mvc.security.passsword;

import com.belrarix.j2ee.framework.core.utils.StringUtils;

public abstract class AbstractMvcSecurityPasswordEncode implements MvcSecurityPasswordEncode {

	@Override
	public String encrypt(String pwd) {

		pwd = StringUtils.trimToEmpty(pwd);

		// If encoding returns the trimmed input unchanged, ignoring case, that input is returned;
		// otherwise encoding runs a second time, so doEnryptPassword must be deterministic.
		if (StringUtils.equalsIgnoreCase(doEnryptPassword(pwd), pwd)) {

			return (pwd);
		}
		return doEnryptPassword(pwd);
	}

	protected abstract String doEnryptPassword(String pwd);

	public String getAccountSourceId() {

		return accountSourceId;
	}

	public void setAccountSourceId(String accountSourceId) {

		this.accountSourceId = accountSourceId;
	}

	/**
	 * Defaults to the catch-all id.
	 */
	protected String accountSourceId = MvcSecurityPasswordEncode.Encode_For_All_Applications;

}
