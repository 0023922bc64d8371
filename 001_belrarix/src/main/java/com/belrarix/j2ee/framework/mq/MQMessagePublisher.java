package com.belrarix.j2ee.framework.mq;

import com.belrarix.j2ee.framework.mq.support.Message;

/**
 * 消息MQ发布者
 */
public interface MQMessagePublisher {
	/**MQ Channel Redis Key前辍*/
	final static String MQ_Message_Channel_Prefix = "MQ_";

	/**MQ Channel Item Redis Key前辍*/
	final static String MQ_Message_Channel_Item_Prefix = "IT_";
	
	/**
	 * 生产MQ消息
	 * @param channel 渠道
	 * @param value 值（请为实现Message接口的实体对象）
	 */
	void produce(String channel,Message value);
}
