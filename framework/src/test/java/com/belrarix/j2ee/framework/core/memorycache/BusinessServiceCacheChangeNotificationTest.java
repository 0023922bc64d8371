/*
 * Checks the sending side of cache change notifications. The static memory cache gets a
 * notification object whose doSendNotification records each operation and key. A store and a
 * two-key removal are followed by a removal made while the thread's switch is closed. Only the
 * two-key removal is sent, as one notification whose keys are joined with $~$.
 */
package com.belrarix.j2ee.framework.core.memorycache;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.belrarix.j2ee.framework.core.memorycache.notification.AbstractBusinessServiceCacheChangeNotification;
import com.belrarix.j2ee.framework.core.memorycache.notification.BusinessServiceCacheChangeNotificationSwitch;

/** Sending side of a change notification: the static store announces removals (not additions) unless the thread's switch is closed */
public class BusinessServiceCacheChangeNotificationTest {

	@Test
	public void removalsAreAnnouncedToOtherNodes() {
		final List<String> sent = new ArrayList<String>();
		BusinessServiceStaticMemoryCache cache = new BusinessServiceStaticMemoryCache();
		cache.setBusinessServiceCacheChangeNotification(new AbstractBusinessServiceCacheChangeNotification() {
			protected void doSendNotification(Operations operations, String key, Object obj) {
				sent.add(operations + " " + key);
			}
		});
		// The store sends nothing: the expected list holds a single Remove entry.
		cache.storeValue("notification.Service.find.,1", "v", null);
		cache.remove("notification.Service.find.,1", "notification.Service.find.,2");
		// Closing the switch affects only the current thread, so the next removal is not
		// announced.
		BusinessServiceCacheChangeNotificationSwitch.close();
		try {
			cache.remove("notification.Service.find.,3");
		} finally {
			// Runs in finally, so the thread's switch state is cleared even if the removal throws
			// and cannot leak into later tests on the same thread.
			BusinessServiceCacheChangeNotificationSwitch.remove();
		}
		assertEquals("[Remove notification.Service.find.,1$~$notification.Service.find.,2]", sent.toString());
	}
}
