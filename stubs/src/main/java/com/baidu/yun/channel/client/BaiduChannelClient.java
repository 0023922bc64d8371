/*
 * Stand-in for com.baidu.yun.channel.client.BaiduChannelClient of the Baidu Cloud Push (channel) Java SDK 1.x,
 * which no registry serves and whose cloud cannot be reached here. A unicast message is delivered to a local store:
 * kept in memory (getDelivered) and, when the system property baidu.channel.store names a file, appended to it as
 * one line; the client counts what it delivered (getDeliveredCount).
 */
package com.baidu.yun.channel.client;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.baidu.yun.channel.auth.ChannelKeyPair;
import com.baidu.yun.channel.model.PushUnicastMessageRequest;
import com.baidu.yun.channel.model.PushUnicastMessageResponse;

public class BaiduChannelClient {

	private static final List<PushUnicastMessageRequest> DELIVERED = Collections.synchronizedList(new ArrayList<PushUnicastMessageRequest>());

	private final ChannelKeyPair pair;

	public BaiduChannelClient(ChannelKeyPair pair) {
		this.pair = pair;
	}

	public PushUnicastMessageResponse pushUnicastMessage(PushUnicastMessageRequest request) throws IOException {
		String store = System.getProperty("baidu.channel.store");
		if (store != null) {
			OutputStream out = new FileOutputStream(store, true);
			try {
				out.write((pair.getApiKey() + " " + request + "\n").getBytes(StandardCharsets.UTF_8));
			} finally {
				out.close();
			}
		}
		DELIVERED.add(request);
		return new PushUnicastMessageResponse(1);
	}

	/** the requests delivered so far in this JVM, oldest first */
	public static List<PushUnicastMessageRequest> getDelivered() {
		synchronized (DELIVERED) {
			return new ArrayList<PushUnicastMessageRequest>(DELIVERED);
		}
	}

	public static int getDeliveredCount() {
		return DELIVERED.size();
	}
}
