/*
 * Consumes one channel's messages from a Redis list on a background thread, started by
 * afterPropertiesSet once the template, the channel and a MQMessageConsumeLifeCycle bean for that
 * channel are found. run first waits lazyStartWaitSec and then loops while starting is true, using
 * checkNetworkAvailableAndWait to choose between idling, backing off or consuming.
 * doConsumeTaskJobs moves one message from "MQ_IT_<channel>" to "MQ_PRC_<channel>", counts it,
 * hands it to the life cycle, and always removes it from the processing list. On failure it raises
 * a per-message error counter and either ends the message or pushes it back. destroy clears
 * starting to end the loop.
 */
package com.belrarix.j2ee.framework.mq;

import com.belrarix.j2ee.framework.core.spring.SpringApplicationContextHolder;
import com.belrarix.j2ee.framework.core.utils.Assert;
import com.belrarix.j2ee.framework.core.utils.CollectionsUtil;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mq.cycle.MQMessageConsumeLifeCycle;
import com.belrarix.j2ee.framework.mq.support.ReturnType;

import java.util.concurrent.atomic.AtomicInteger;

import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * MQ消息消费者，负责处理MQ消息队列中的消息<br/>
 * 此类为：<br/>
 * <b>MQ队列消息(MQ Channel Key:[MQ_IT_])的消费者容器</b><br/>
 * 消费后，将从执行中队列[MQ_PRC_]中移除；消费成功后删除错误计数[MQ_ERC_]。<br/>
 * 消费失败时，由MQMessageConsumeLifeCycle决定结束处理，否则将消息放回队列重试。<br/>
 * 此外，提供启动时的线程等待处理、服务器挂掉等处理相应的机制
 */
public class MQMessageRedisConsumer implements MQMessageConsumer ,DisposableBean,InitializingBean,Runnable{

	
	 
	private String channel;
	
	 
	/**
	 * Configured polling interval in seconds; pullPeriodRealSec is the value actually slept on.
	 */
	private int pullPeriodSec = 15;
	
  
	/**
	 * Raised to the life cycle's network-error wait when a task throws, and restored from
	 * pullPeriodSec by resetPullPeriod after each idle sleep.
	 */
	private int pullPeriodRealSec = pullPeriodSec;
	
	/**线程启动挂起时间，默认1分钟*/
	private int lazyStartWaitSec = 60;
	
	/**取消费总数*/
	private AtomicInteger fetchedCount = new AtomicInteger(0) ;

	/**
	 * 构造函数
	 */
	public MQMessageRedisConsumer(){
		// The loop in run continues only while this is true; destroy is the only code that clears
		// it.
		starting = true;
	}
	
	/** 线程是否继续运行标识*/
	private boolean starting  ;
	
 
	
	/**
	 * Resolved in afterPropertiesSet from the Spring context by matching channel; it decides task
	 * handling, retry ending and error wait times.
	 */
	private MQMessageConsumeLifeCycle mqMessageConsumeLifeCycle;
	
	 
	 
	/**
	 * Holds the queue, processing, statistics and error-count keys for the channel.
	 */
	public RedisTemplate<String, String> mqChannelRedisTemplate;
	
	private static final Log Logger = LogFactory.getLog(MQMessageRedisConsumer.class);
	
	/*
	 * 取队列数据循环<br/>
	 * 
	 */
	@Override
	public void run() {
		//开始挂起休眠，等待其它依赖资源
		sleep(lazyStartWaitSec) ;
		
		Logger.info(new StringBuilder("MQMessageRedisConsumer Channel [").append(channel).append("] to Run With Sleep ").append(pullPeriodRealSec).append("!").toString());
		while (starting) {
			ReturnType returnType = checkNetworkAvailableAndWait() ;
			// An empty queue sleeps a full period and then resets the counters; a Failure_Sleep
			// waits the error time without resetting.
			if(returnType.equals(ReturnType.Nothing)){
				sleep(pullPeriodRealSec) ;
				resetPullPeriod();
			}else if(returnType.equals(ReturnType.Failure_Sleep)){
				sleep(mqMessageConsumeLifeCycle.getNetworkErrorWaitSecTime()) ;
			}else{
				try {
					// A throw here, for example from Redis, leads to a back-off and skips the
					// sleep check below.
					returnType  = doConsumeTaskJobs();
				} catch (Throwable e) {
					Logger.error(new StringBuilder("The doConsumeTaskJobs method run error for channel ").append(channel).toString(),e);
					sleep(mqMessageConsumeLifeCycle.getNetworkErrorWaitSecTime()) ;
					continue;
				}
				// When the result does not ask to sleep, the loop fetches the next message at
				// once, so a backlog is drained back to back.
				if(returnType.isSleep()){
					sleep(pullPeriodRealSec) ;
					resetPullPeriod();
				}
			}
		}
		 
	}
	
	/**
	 * 重置 pullPeriodRealSec、fetchedCount
	 */
	private void resetPullPeriod(){
		// fetchedCount counts messages taken since the last sleep and is passed to the life cycle
		// with each task.
		this.pullPeriodRealSec = this.pullPeriodSec;
		this.fetchedCount.set(0);
	}
	
	/**
	 * 检查队列中是否有消息以及网络是否可用
	 */
	private ReturnType checkNetworkAvailableAndWait() {
		try {
			// On an empty queue the life cycle still gets executeTask("", 0, true), the idle call,
			// before Nothing is returned.
			if(mqChannelRedisTemplate.opsForList().size(getMQMessagePublishedItemKey()) == 0){
				mqMessageConsumeLifeCycle.executeTask("", 0,true);
				return ReturnType.Nothing ;
			}
			
			if(mqMessageConsumeLifeCycle.isNetworkAvailable()){
				return ReturnType.Success_GoOn;
			}
			return ReturnType.Failure_Sleep;
		} catch (Throwable e) {
			e.printStackTrace();
			return ReturnType.Failure_Sleep;
		}
	}
	
	/**
	 * For channel "orders" the keys are "MQ_IT_orders", "MQ_PRC_orders" and "MQ_STA_orders".
	 */
	private String getMQMessagePublishedItemKey(){
		return new StringBuilder(MQMessagePublisher.MQ_Message_Channel_Prefix).append(MQMessagePublisher.MQ_Message_Channel_Item_Prefix).append(channel).toString();
	}
	
	private String getMQMessagePublishedItemProcessingKey(){
		return new StringBuilder(MQMessagePublisher.MQ_Message_Channel_Prefix).append(MQMessageConsumer.MQ_Message_Channel_Processing_Subfix).append(channel).toString();
	}
	
	private String getMQMessageConsumeStatisicKey(){
		return new StringBuilder(MQMessagePublisher.MQ_Message_Channel_Prefix).append(MQMessageConsumer.MQ_Message_Channel_Consume_Statisic).append(channel).toString();
	}
	
	/**
	 * 执行任务
	 */
	protected ReturnType doConsumeTaskJobs() {
		//1.取出要处理的消息
		String value = mqChannelRedisTemplate.opsForList().rightPopAndLeftPush( getMQMessagePublishedItemKey(), getMQMessagePublishedItemProcessingKey());
		// A null pop means the list emptied after the size check; this is handled like an idle
		// pass.
		if(TypeChecker.isNull(value)){
			mqMessageConsumeLifeCycle.executeTask("", 0,true);
			return ReturnType.Nothing ;
		}
		
		try {
			//2.统计消费次数
			mqChannelRedisTemplate.boundValueOps(getMQMessageConsumeStatisicKey()).increment(1);
			
			// The counter is increased before the task, so the first message after a sleep is
			// reported as 1.
			fetchedCount.incrementAndGet() ;
			//标识是否成功
			ReturnType returnType  = executeTask(value) ;
			
			// Error handling runs before the success cleanup; each of the two acts only on its own
			// result.
			if(!returnType.isSuccess()){
				checkAndHandleError(value);
			}
			
			removeErrorCountAfterSuccess(returnType,value);
			return returnType;
		} finally {
			// LREM with count -1 removes one occurrence, searching from the tail; in a finally
			// block it runs even if error handling throws.
			mqChannelRedisTemplate.opsForList().remove(getMQMessagePublishedItemProcessingKey(), -1, value);
		}
	}
	
	/**
	 * 消息处理成功后将删除错误计数
	 * @param returnType	
	 * @param value
	 */
	private void removeErrorCountAfterSuccess(ReturnType returnType,String value){
		if(!returnType.isSuccess()){
			return ;
		}
		// Error counters are per message, e.g. messageId 17 on channel "orders" gives
		// "MQ_ERC_orders_17".
		String messageKey = new StringBuilder(MQMessagePublisher.MQ_Message_Channel_Prefix).append(MQMessageConsumer.MQ_Message_Channel_Consume_Error_Count).append(channel).append("_").append(JSONObject.fromObject(value).get("messageId")).toString();
		mqChannelRedisTemplate.delete(messageKey);
	}
	
	/**
	 * 检查并处理错误，判断是否将消息重新放回队列
	 * @param value
	 */
	private void checkAndHandleError(String value){
		//3.增加错误计数，由生命周期判断是否结束处理，否则再一次返回到队列中
		String messageKey = new StringBuilder(MQMessagePublisher.MQ_Message_Channel_Prefix).append(MQMessageConsumer.MQ_Message_Channel_Consume_Error_Count).append(channel).append("_").append(JSONObject.fromObject(value).get("messageId")).toString();
		// INCR returns the new value, so the first failure reports 1.
		long errorCount = mqChannelRedisTemplate.opsForValue().increment(messageKey, 1);
		
		// true from the life cycle ends retries and drops the counter; false pushes the message to
		// the left end, behind messages already waiting, since consumption pops from the right.
		if(mqMessageConsumeLifeCycle.executeForError(value,errorCount)){
			mqChannelRedisTemplate.delete(messageKey);
			return ;
		}
		
		//再放回到队列中
		mqChannelRedisTemplate.opsForList().leftPush(getMQMessagePublishedItemKey(), value);
	}
	
	/**
	 * 执行任务
	 * @param messageItem 消息
	 */
	private ReturnType executeTask(String messageItem){
		try {
			// false marks a real message, as opposed to the idle calls that pass "" and true.
			return mqMessageConsumeLifeCycle.executeTask(messageItem,fetchedCount.get(),false);
		} catch (Throwable e) {
			Logger.error(new StringBuilder("The executeTask method run error for channel ").append(channel).toString(),e);
			// The next idle sleep then lasts the network-error wait until resetPullPeriod restores
			// the period.
			pullPeriodRealSec = this.mqMessageConsumeLifeCycle.getNetworkErrorWaitSecTime();
			return ReturnType.Failure_Sleep ;
		}
	}
	
	/**
	 * 线程休眠
	 * @param sec
	 */
	private void sleep(int sec) {
		try {
			Logger.debug(new StringBuilder("MQMessageRedisConsumer Channel [").append(channel).append("] to Sleep ").append(sec).append("!").toString());
			// Seconds are converted to milliseconds, so 15 sleeps 15000 ms; an interruption is
			// logged and the loop goes on.
			Thread.sleep(sec * 1000);
			Logger.debug(new StringBuilder("MQMessageRedisConsumer Channel [").append(channel).append("] to Wakeup! ").toString());
		} catch (Exception e) {
			Logger.error("sleep error", e);
		}
	}
	
	
	 
	/* (non-Javadoc)
	 * @see com.belrarix.j2ee.framework.mq.MQMessageConsumer#setChannel(java.lang.String)
	 */
	@Override
	public void setChannel(String channel) {
		this.channel = channel;
	}

	/* (non-Javadoc)
	 * @see com.belrarix.j2ee.framework.mq.MQMessageConsumer#setPullPeriodSec(int)
	 */
	@Override
	public void setPullPeriodSec(int seconds) {
		// Setting both values makes the new period apply from the next sleep.
		this.pullPeriodSec = seconds ;
		this.pullPeriodRealSec = seconds ;
	}

	/**
	 * @param mqChannelRedisTemplate the mqChannelRedisTemplate to set
	 */
	public void setMqChannelRedisTemplate(
			RedisTemplate<String, String> mqChannelRedisTemplate) {
		this.mqChannelRedisTemplate = mqChannelRedisTemplate;
	}
 
	/**
	 * 设置线程挂起等待时间(等待依赖服务就绪)<br/>
	 * @param lazyStartWaitSec the lazyStartWaitSec to set
	 */
	public void setLazyStartWaitSec(int lazyStartWaitSec) {
		this.lazyStartWaitSec = lazyStartWaitSec;
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.DisposableBean#destroy()
	 */
	@Override
	public void destroy() throws Exception {
		this.starting = false;
		// Zeroing the period makes any further sleep on it return immediately so the loop can see
		// starting is false.
		this.pullPeriodRealSec = 0 ;
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@SuppressWarnings("static-access")
	@Override
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(mqChannelRedisTemplate,"Please provide mqChannelRedisTemplate!");
		Assert.hasText(channel,"Please provide channel!");
		
		// The life-cycle bean whose "channel" property equals this channel is chosen via
		// CollectionsUtil.findOne.
		mqMessageConsumeLifeCycle = (MQMessageConsumeLifeCycle)CollectionsUtil.findOne(SpringApplicationContextHolder.getApplicationContext().getBeansOfType(MQMessageConsumeLifeCycle.class).values(), "channel", channel);
		Assert.notNull(mqMessageConsumeLifeCycle,new StringBuilder("Cannot find any MQMessageConsumeLifeCycle for Channel [").append(channel).append("]").toString());
		// The thread starts only after all checks pass, so run never sees a missing template or
		// life cycle.
		new Thread(this).start();
	}

}
