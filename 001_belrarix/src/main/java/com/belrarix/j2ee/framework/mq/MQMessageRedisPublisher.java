/*
 * Publishes a message by serializing it to JSON and left-pushing it onto the Redis list
 * "MQ_IT_<channel>". MQMessageRedisConsumer right-pops that list, so messages are consumed in
 * first-in, first-out order.
 */
package com.belrarix.j2ee.framework.mq;

import com.belrarix.j2ee.framework.core.io.json.JsonUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mq.support.Message;

import org.springframework.data.redis.core.RedisTemplate;

/**
 * Message MQ Redis Publisher
 */
public class MQMessageRedisPublisher implements MQMessagePublisher {

	 
	/**MQRedisTemplate*/
	public RedisTemplate<String, String> mqChannelRedisTemplate;
	
	/* (non-Javadoc)
	 * @see com.belrarix.j2ee.framework.mq.MQMessagePublisher#produce(java.lang.String, com.belrarix.j2ee.framework.mq.support.Message)
	 */
	@Override
	public void produce(String channel, Message value) {
		// Values that TypeChecker treats as empty are dropped without pushing or signalling.
		if(TypeChecker.isEmptyObject(value))
			return ;
		mqChannelRedisTemplate.boundListOps(new StringBuilder(MQMessagePublisher.MQ_Message_Channel_Prefix).append(MQMessagePublisher.MQ_Message_Channel_Item_Prefix).append(channel).toString()).leftPush(JsonUtils.formatJsonText(value)) ;
	}

	public void setMqChannelRedisTemplate(RedisTemplate<String, String> mqChannelRedisTemplate) {
		this.mqChannelRedisTemplate = mqChannelRedisTemplate;
	}

}
