/*
 * Android notification for the Baidu cloud push service; its token id joins the channel id and the
 * user id with a bar.
 */
package com.belrarix.j2ee.framework.push.baidu;

import com.belrarix.j2ee.framework.push.AbstractNotification;

import net.sf.json.JSONObject;

/**
 * 百度云推送Android通知, tokenId 为 "channelId|userId"
 */
public class BaiduNotification extends AbstractNotification<Object> {

    public BaiduNotification(String tokenId) {
        super(tokenId);
    }

    protected String title;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 百度Android通知的JSON: title, description(通知信息), custom_content(字典属性)
     */
    public String getNotificationJson() {
        JSONObject json = new JSONObject();
        json.put("title", title);
        json.put("description", message);
        // The dictionaries become a nested JSON object, so each of their entries becomes a key
        // under custom_content.
        json.put("custom_content", JSONObject.fromObject(dictionaries));
        return json.toString();
    }

}
