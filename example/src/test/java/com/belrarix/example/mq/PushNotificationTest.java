/*
 * Loads the base and MQ contexts and gives the Baidu provider a failover that keeps its logging
 * and also records each failed notification. It then publishes NotificationEvents on the context.
 * A notification for "3456789|userId" must reach the Baidu client's delivered list with the
 * expected channel id, device type, message type and JSON body. A second notification, sent while
 * baidu.channel.store names a directory, must land in the failover list. Delivery is asynchronous,
 * so both checks poll.
 */
package com.belrarix.example.mq;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.baidu.yun.channel.client.BaiduChannelClient;
import com.baidu.yun.channel.model.PushUnicastMessageRequest;
import com.belrarix.j2ee.framework.push.Notification;
import com.belrarix.j2ee.framework.push.baidu.BaiduAppPushNotificationProvider;
import com.belrarix.j2ee.framework.push.baidu.BaiduNotification;
import com.belrarix.j2ee.framework.push.broadcast.NotificationEvent;
import com.belrarix.j2ee.framework.push.error.PushNotificationLogFailover;

/** O2: a Baidu notification published as a Spring event reaches the Baidu client through the selector; a failed push goes to the failover */
public class PushNotificationTest {

	/**
	 * Scans the client's delivered requests for the user id and returns null when none matches
	 * yet, which keeps the poll loop waiting.
	 */
	private static PushUnicastMessageRequest delivered(String userId) {
		for (PushUnicastMessageRequest request : BaiduChannelClient.getDelivered()) {
			if (userId.equals(request.getUserId())) {
				return request;
			}
		}
		return null;
	}

	/**
	 * The event carries a list, so the single notification is wrapped in one, with the context as
	 * the event source.
	 */
	private static void publish(ClassPathXmlApplicationContext context, BaiduNotification notification) {
		List<Notification> notifications = new ArrayList<Notification>();
		notifications.add(notification);
		context.publishEvent(new NotificationEvent(context, notifications));
	}

	@Test
	public void aNotificationEventIsPushedAndAFailedPushGoesToTheFailover() throws Exception {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("spring/example-base.xml", "spring/example-mq.xml");
		// A synchronized list, because the failover may add to it on another thread while the test
		// polls isEmpty.
		final List<Notification> failed = Collections.synchronizedList(new ArrayList<Notification>());
		context.getBean(BaiduAppPushNotificationProvider.class).setPushNotificationFailover(new PushNotificationLogFailover() {
			public void saveFailureNotification(Class provider, Notification notification, Throwable e) {
				// Calling super keeps the logging of PushNotificationLogFailover; the list only
				// adds a record the test can read.
				super.saveFailureNotification(provider, notification, e);
				failed.add(notification);
			}
		});
		try {
			String userId = UUID.randomUUID().toString();
			// The address has the form channel id, a bar, then user id; the assertions below
			// expect 3456789 as the channel id, and the random user id identifies the request.
			BaiduNotification notification = new BaiduNotification("3456789|" + userId);
			notification.setTitle("title");
			notification.setMessage("hello");
			notification.addDictionary("orderId", "42");
			publish(context, notification);
			// Up to 100 polls, 50 ms apart: about 5 seconds.
			for (int i = 0; i < 100 && delivered(userId) == null; i++) {
				Thread.sleep(50);
			}
			PushUnicastMessageRequest request = delivered(userId);
			assertEquals(Long.valueOf(3456789L), request.getChannelId());
			assertEquals(Integer.valueOf(3), request.getDeviceType());
			assertEquals(Integer.valueOf(1), request.getMessageType());
			JSONObject json = JSONObject.fromObject(request.getMessage());
			assertEquals("hello", json.get("description"));
			// The dictionary entry added earlier arrives under custom_content in the message JSON.
			assertEquals("42", json.getJSONObject("custom_content").get("orderId"));

			// the client's store is a directory that cannot be written: the push fails and goes to the failover
			System.setProperty("baidu.channel.store", new File(".").getAbsolutePath());
			BaiduNotification failing = new BaiduNotification("1|" + UUID.randomUUID());
			publish(context, failing);
			for (int i = 0; i < 100 && failed.isEmpty(); i++) {
				Thread.sleep(50);
			}
			// The list must hold the failing notification and nothing else, which also shows the
			// first push never reached the failover.
			assertEquals(Collections.singletonList(failing), failed);
		} finally {
			System.clearProperty("baidu.channel.store");
			context.close();
		}
	}
}
