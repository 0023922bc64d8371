package com.belrarix.example.web;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.belrarix.example.ExampleServer;

/**
 * H1: the security filter of the /websecure package.
 */
public class WebSecurityTest {

	/** before login only the whitelisted method runs; after it the token reaches the web-service action */
	@Test
	public void sessionIsInspectedExceptBeforeLogin() throws Exception {
		String body = ExampleServer.get("/websecure/account.action?method=profile").body;
		assertTrue(body, body.contains("\"resultCode\":92") && body.contains("\"messageCode\":\"I000061\""));

		body = ExampleServer.get("/websecure/account.action?method=login&name=Li").body;
		assertTrue(body, body.contains("\"resultCode\":0"));
		String sessionId = body.replaceAll(".*\"body\":\"([^\"]+)\".*", "$1");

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
}
