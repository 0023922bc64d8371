/*
 * Exposes a user id and a password as cookie values.
 */
package com.belrarix.j2ee.framework.mvc.security.domain;

public interface WebUserCookie {

	public String getCookieUserId();
	
	public String getCookiePassword();
}
