package com.belrarix.j2ee.framework.mq;

/**
 * MQ消费者接口，此接口专门供MQ消费者使用，作用：<b>启动Listener Bean的线程</b>
 */
public interface MQMessageConsumer {
	
	/**MQ 执行中 Channel*/
	final static String MQ_Message_Channel_Processing_Subfix = "PRC_" ;

	/**MQ 统计消费次数 Channel*/
	final static String MQ_Message_Channel_Consume_Statisic = "STA_" ;
	
	/**MQ 统计消费错误次数 Channel*/
	final static String MQ_Message_Channel_Consume_Error_Count = "ERC_";
	
	
	/**
	 * 设置进行监听的Channel
	 * @param channel 
	 */
	void setChannel(String channel);
	
	
	/**
	 * 设置轮询消费消息时间间隔
	 * @param seconds 时间间隔
	 */
	void setPullPeriodSec(int seconds);
}
