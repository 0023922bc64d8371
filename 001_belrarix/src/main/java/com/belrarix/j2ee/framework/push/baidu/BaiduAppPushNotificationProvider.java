/*
 * Pushes a single notification to one device through the Baidu channel client. init builds the
 * client from the inherited API key and secret key, doPush turns the notification into a unicast
 * request and sends it, and close releases nothing. The annotation ties this provider to
 * BaiduNotification.
 */
package com.belrarix.j2ee.framework.push.baidu;

import com.baidu.yun.channel.auth.ChannelKeyPair;
import com.baidu.yun.channel.client.BaiduChannelClient;
import com.baidu.yun.channel.model.PushUnicastMessageRequest;
import com.baidu.yun.channel.model.PushUnicastMessageResponse;
import com.belrarix.j2ee.framework.core.utils.NumberUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.push.Notification;
import com.belrarix.j2ee.framework.push.NotificationPushEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@NotificationPushEvent(BaiduNotification.class)
public class BaiduAppPushNotificationProvider extends BaiduNotificationServerConfigurer<BaiduChannelClient> {

	private static final Log Logger = LogFactory.getLog(BaiduAppPushNotificationProvider.class);

	@Override
	protected void close(BaiduChannelClient baiduChannelClient) {
		// nothing to do
	}

	@Override
	protected void doPush(BaiduChannelClient baiduChannelClient, Notification notification) throws Throwable {
		PushUnicastMessageRequest request = new PushUnicastMessageRequest();
		request.setDeviceType(3);

		// The token id packs two values around tokenIdSeparator: the part before it is parsed as
		// the numeric channel id, and the part after it becomes the user id.
		request.setChannelId(NumberUtils.parseLong(StringUtils.substringBefore(notification.getTokenId(), this.tokenIdSeparator)));
		request.setUserId(StringUtils.substringAfter(notification.getTokenId(), this.tokenIdSeparator));
		// set 设备类型。1为浏览器，2为pc，3为android，4为ios，5为wp。
		BaiduNotification baiduNotification = (BaiduNotification)notification;
		request.setMessageType(1);// 0：消息 1：通知
		request.setMessage(baiduNotification.getNotificationJson());
		Logger.info("push message : " + baiduNotification.getNotificationJson());
		PushUnicastMessageResponse response = baiduChannelClient.pushUnicastMessage(request);
		// The success amount from the response is only logged and is not checked, so a push that
		// reaches no device still returns normally.
		Logger.info("push amount : " + response.getSuccessAmount());
	}

	@Override
	protected BaiduChannelClient init() throws Throwable {
		// 创建ChannelKeyPair实例
        ChannelKeyPair pair = new ChannelKeyPair(this.apiKey, this.secretKey);
        return new BaiduChannelClient(pair);
	}

}
