/*
 * Exercises the security filter: the session check before and after login on /websecure, a URL the
 * method matcher refuses, and on /websigned a signed request that is accepted once and refused
 * when reused, altered or unsigned. The session id comes from the login answer and is passed as a
 * jsessionid path parameter.
 */
package com.belrarix.example.web;

import static org.junit.Assert.assertTrue;

import java.util.UUID;

import org.junit.Test;

import com.belrarix.example.ExampleServer;
import com.belrarix.j2ee.framework.core.cryptology.CryptologyFactory;
import com.belrarix.j2ee.framework.core.cryptology.CryptologyType;

/**
 * The security filter of the /websecure package.
 */
public class WebSecurityTest {

	/** before login only the whitelisted method runs; after it the token reaches the web-service action */
	@Test
	public void sessionIsInspectedExceptBeforeLogin() throws Exception {
		String body = ExampleServer.get("/websecure/account.action?method=profile").body;
		assertTrue(body, body.contains("\"resultCode\":92") && body.contains("\"messageCode\":\"I000061\""));

		body = ExampleServer.get("/websecure/account.action?method=login&name=Li").body;
		assertTrue(body, body.contains("\"resultCode\":0"));
		// The regex captures the value of the JSON body field; if it does not match, replaceAll
		// returns the whole body unchanged.
		String sessionId = body.replaceAll(".*\"body\":\"([^\"]+)\".*", "$1");

		// The session is named in the URL path as ;jsessionid, before the query string.
		body = ExampleServer.get("/websecure/account.action;jsessionid=" + sessionId + "?method=profile").body;
		assertTrue(body, body.contains("\"body\":\"Li\""));
	}

	/** a URL outside @MvcMethodUrlMatcherValidator is refused */
	@Test
	public void urlOutsideTheMatcherIsRefused() throws Exception {
		String sessionId = ExampleServer.get("/websecure/account.action?method=login&name=Li").body.replaceAll(".*\"body\":\"([^\"]+)\".*", "$1");
		String body = ExampleServer.get("/websecure/account.action;jsessionid=" + sessionId + "?method=admin").body;
		assertTrue(body, body.contains("\"resultCode\":91") && body.contains("\"messageCode\":\"I000062\""));
	}

	/** a signed request (hashCode = MD5(sn + applicationName + method + salt)) is accepted once, refused when reused or tampered */
	@Test
	public void signedRequestIsAcceptedOnce() throws Exception {
		String sn = UUID.randomUUID().toString();
		// The hash covers sn, the application name APP, the method find and the salt, matching the
		// query built below.
		String hashCode = CryptologyFactory.getSingleCryptology(CryptologyType.Md5).encrypt(sn + "APP" + "find" + "[BRT]");
		String url = "/websigned/user.action?method=find&q=ab&applicationName=APP&sn=" + sn + "&hashCode=";

		assertTrue(ExampleServer.get(url + hashCode).body.contains("\"body\":[\"ab\",\"AB\"]"));
		// The same sn and hash a second time gives I900011.
		assertTrue(ExampleServer.get(url + hashCode).body.contains("\"messageCode\":\"I900011\""));
		// Changing sn while keeping the hash gives I900010, because the hash no longer matches.
		assertTrue(ExampleServer.get(url.replace(sn, sn + "x") + hashCode).body.contains("\"messageCode\":\"I900010\""));
		// A request with no signing fields at all gives I900012.
		assertTrue(ExampleServer.get("/websigned/user.action?method=find&q=ab").body.contains("\"messageCode\":\"I900012\""));
	}
}
