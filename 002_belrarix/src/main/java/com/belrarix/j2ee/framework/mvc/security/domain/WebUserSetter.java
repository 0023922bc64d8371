/*
 * Lets callers set a user's token id and platform id.
 */
package com.belrarix.j2ee.framework.mvc.security.domain;

public interface WebUserSetter {

	public void setTokenId(String tokenId);
	
	public void setPlatformId(String platformId);
}
