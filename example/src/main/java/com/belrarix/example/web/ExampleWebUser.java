/*
 * One object plays both the user role and the token role, and getWebUser returns this, so the
 * token and its user share state. The account name serves as both account id and account name, and
 * the platform and source ids are the constant "example". The refresh token, authority code and
 * token expiry are all null.
 */
package com.belrarix.example.web;

import java.util.Date;

import com.belrarix.j2ee.framework.mvc.security.domain.WebUser;
import com.belrarix.j2ee.framework.mvc.security.domain.WebUserTokenSession;

/**
 * The example's logged-in user and its token, kept in the HTTP session by {@link ExampleAccountAction#doLogin}.
 */
public class ExampleWebUser implements WebUser, WebUserTokenSession {

	private static final long serialVersionUID = 1L;

	private String accountName;

	private String tokenId;

	/**
	 * Set to the creation time; setTransactionDate can replace it later.
	 */
	private Date transactionDate = new Date();

	/**
	 * Starts at zero; within this class only its setter changes it.
	 */
	private int countUsed;

	public ExampleWebUser(String accountName, String tokenId) {
		this.accountName = accountName;
		this.tokenId = tokenId;
	}

	public WebUser getWebUser() {
		return this;
	}

	public String getAccountId() {
		return accountName;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getPlatformId() {
		return "example";
	}

	public String getSourceId() {
		return "example";
	}

	public Date getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(Date transactionDate) {
		this.transactionDate = transactionDate;
	}

	public String getRefreshTokenId() {
		return null;
	}

	public String getAuthorityCode() {
		return null;
	}

	public int getCountUsed() {
		return countUsed;
	}

	public void setCountUsed(int countUsed) {
		this.countUsed = countUsed;
	}

	public Date getTokenIdExpiredDate() {
		return null;
	}
}
