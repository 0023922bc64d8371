/*
 * Calls the cached action over HTTP: values kept per HTTP session and values keyed by the id
 * request parameter.
 */
package com.belrarix.example.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.UUID;

import org.junit.Test;

import com.belrarix.example.ExampleServer;

/** The cache in a request: the HTTP session store and request-parameter keys, through the example's action */
public class BusinessServiceCacheRequestTest {

	private static String body(String path) throws Exception {
		// Keeps only the quoted value of the response's JSON body field.
		return ExampleServer.get(path).body.replaceAll(".*\"body\":\"([^\"]+)\".*", "$1");
	}

	@Test
	public void theSessionAndTheRequestKeysHoldTheCachedValue() throws Exception {
		String first = body("/cache/cached.action?method=session&id=s");
		String session = first.split(" ")[0];
		// Sending the first session id back as a path parameter reuses that session, so id and
		// value repeat; a call without it opens a new session and gets another value.
		assertEquals(first, body("/cache/cached.action;jsessionid=" + session + "?method=session&id=s"));
		assertNotEquals(first.split(" ")[1], body("/cache/cached.action?method=session&id=s").split(" ")[1]);

		String id = UUID.randomUUID().toString();
		String byRequest = body("/cache/cached.action?method=request&id=" + id);
		assertEquals(byRequest, body("/cache/cached.action?method=request&id=" + id));
		assertNotEquals(byRequest, body("/cache/cached.action?method=request&id=" + UUID.randomUUID()));
	}
}
