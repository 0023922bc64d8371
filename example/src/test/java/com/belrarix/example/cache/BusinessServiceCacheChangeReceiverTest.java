/*
 * Seeds three cache keys, announces their removal through the example's receiver page, and checks
 * which of them go.
 */
package com.belrarix.example.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import org.junit.Test;

import com.belrarix.example.ExampleServer;
import com.belrarix.j2ee.framework.core.memorycache.BusinessServiceStaticMemoryCache;

/** A change announced by another node, requested of the example's filter, removes the keys on this node */
public class BusinessServiceCacheChangeReceiverTest {

	@Test
	public void theFilterRemovesTheAnnouncedKeys() throws Exception {
		// The test relies on this instance seeing the same entries as the server's cache, since
		// the server runs in this JVM.
		BusinessServiceStaticMemoryCache cache = new BusinessServiceStaticMemoryCache();
		String k1 = ExampleCachedService.class.getName() + ".findStatic.example.,receiver-1";
		String k2 = ExampleCachedService.class.getName() + ".findStatic.example.,receiver-2";
		String other = "other.Service.find.,receiver-3";
		cache.storeValue(k1, "v1", null);
		cache.storeValue(k2, "v2", null);
		cache.storeValue(other, "v3", null);

		// All three keys travel in one parameter joined by $~$ and URL-encoded, so the separator
		// and commas survive the query string.
		ExampleServer.get("/businessServiceCacheChangeReceiver.jsp?operation=Remove&key=" + URLEncoder.encode(k1 + "$~$" + k2 + "$~$" + other, "UTF-8"));

		assertFalse(cache.hasCachedValue(k1));
		assertFalse(cache.hasCachedValue(k2));
		// This key lacks the com.belrarix.example. prefix, so it is kept.
		assertTrue(cache.hasCachedValue(other));
		cache.remove(other);
	}
}
