/*
 * Builds the base and MQ contexts with a fresh channel, publishes a SayMessage through the Redis
 * publisher, and watches both the lifecycle bean's received messages and the channel's Redis keys.
 * The first message is consumed once and the MQ_STA_ counter becomes "1". After switching to
 * Failure_GoOn, a second message is delivered three times, so the total is 1 + 3 = 4. Its error
 * count key is then removed and the counter reads "4".
 */
package com.belrarix.example.mq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.UUID;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.data.redis.core.StringRedisTemplate;

import com.belrarix.j2ee.framework.mq.MQMessageRedisPublisher;
import com.belrarix.j2ee.framework.mq.support.ReturnType;
import com.belrarix.j2ee.framework.mq.support.SayMessage;

/** O1: a message published to a Redis channel is consumed by the channel's lifecycle bean, retried and counted on failure, then given up */
public class MQMessageRedisTest {

	/**
	 * Polls every 25 ms, at most 200 times (about 5 s), until enough messages have arrived and the
	 * MQ_PRC_ list is empty, then asserts the exact count. Both conditions are needed so the test
	 * waits for processing to finish, not only for delivery.
	 */
	private static void waitFor(StringRedisTemplate redis, ExampleMQMessageConsumeLifeCycle lifeCycle, int messages, String channel) throws InterruptedException {
		for (int i = 0; i < 200 && (lifeCycle.getMessages().size() < messages || redis.opsForList().size("MQ_PRC_" + channel) > 0); i++) {
			Thread.sleep(25);
		}
		assertEquals(messages, lifeCycle.getMessages().size());
	}

	@Test
	public void aMessageIsConsumedOrRetriedUntilGivenUp() throws Exception {
		// A random channel keeps these Redis keys apart from other runs and tests.
		final String channel = "test_" + UUID.randomUUID();
		// Left unrefreshed so that the post-processor can set the channel and timings before the
		// consumer bean exists.
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(new String[] { "spring/example-base.xml", "spring/example-mq.xml" }, false);
		context.addBeanFactoryPostProcessor(new BeanFactoryPostProcessor() {
			public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
				beanFactory.getBeanDefinition("exampleMQMessageConsumeLifeCycle").getPropertyValues().add("channel", channel);
				// lazyStartWaitSec 0 and pullPeriodSec 1 make the consumer start at once and pull
				// every second, which the 5-second waits rely on.
				beanFactory.getBeanDefinition("exampleMQMessageRedisConsumer").getPropertyValues().add("channel", channel).add("lazyStartWaitSec", 0).add("pullPeriodSec", 1);
			}
		});
		context.refresh();
		StringRedisTemplate redis = context.getBean(StringRedisTemplate.class);
		ExampleMQMessageConsumeLifeCycle lifeCycle = context.getBean(ExampleMQMessageConsumeLifeCycle.class);
		MQMessageRedisPublisher publisher = context.getBean(MQMessageRedisPublisher.class);
		try {
			publisher.produce(channel, new SayMessage());
			waitFor(redis, lifeCycle, 1, channel);
			JSONObject message = JSONObject.fromObject(lifeCycle.getMessages().get(0));
			assertEquals("123456", message.get("messageId"));
			assertEquals("Hello world", message.get("say"));
			assertEquals(Long.valueOf(0), redis.opsForList().size("MQ_IT_" + channel));
			assertEquals("1", redis.opsForValue().get("MQ_STA_" + channel));

			// fails: put back twice, given up at the third error, and its error count removed
			lifeCycle.setReturnType(ReturnType.Failure_GoOn);
			publisher.produce(channel, new SayMessage());
			waitFor(redis, lifeCycle, 4, channel);
			// Waiting longer than the one-second pull period shows that no further delivery
			// happens after the message is given up; the count stays at 4.
			Thread.sleep(1500);
			assertEquals(4, lifeCycle.getMessages().size());
			assertEquals(Long.valueOf(0), redis.opsForList().size("MQ_IT_" + channel));
			assertFalse(redis.hasKey("MQ_ERC_" + channel + "_123456"));
			assertEquals("4", redis.opsForValue().get("MQ_STA_" + channel));
		} finally {
			context.close();
			// Only the statistics key is deleted, after the consumer has stopped with the context.
			redis.delete("MQ_STA_" + channel);
		}
	}
}
