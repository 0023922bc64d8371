/*
 * Starts a Spring context from core/core-context.xml. It expects that context to copy property
 * file entries into system properties and to fill SpringApplicationContextHolder. It also expects
 * the ThreadRecordingListener bean to handle the context's refresh event on a thread other than
 * the caller's. A second test calls a listener that was never configured directly and expects an
 * IllegalArgumentException.
 */
package com.belrarix.j2ee.framework.core.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

/** Property files into system properties; a Spring event handled on a TaskExecutor */
public class AsynchronousApplicationListenerTest {

	public static class ThreadRecordingListener extends AsynchronousApplicationListener<ContextRefreshedEvent> {
		/**
		 * Bounded to five entries. add throws IllegalStateException once the queue is full instead
		 * of blocking.
		 */
		final BlockingQueue<Thread> threads = new ArrayBlockingQueue<Thread>(5);

		@Override
		protected void doHandleApplicationEvent(ContextRefreshedEvent event) {
			// Records the thread that runs the handler so the test can compare it with its own
			// thread.
			threads.add(Thread.currentThread());
		}
	}

	@Test
	public void contextStartsWithSystemPropertiesAndHandlesEventsOnTheExecutor() throws Exception {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("core/core-context.xml");
		try {
			// The property value is expected to arrive as non-ASCII text, so the property files
			// must be read in a matching encoding.
			assertEquals("你好", System.getProperty("belrarix.test.greeting"));
			assertTrue(SpringApplicationContextHolder.isApplicationContextHolden());
			ThreadRecordingListener listener = context.getBean(ThreadRecordingListener.class);
			// Waits up to ten seconds, because the event is handled asynchronously and may not be
			// done when the context finishes starting.
			Thread handler = listener.threads.poll(10, TimeUnit.SECONDS);
			assertNotSame(Thread.currentThread(), handler);
		} finally {
			context.close();
		}
	}

	@Test
	public void withoutAnExecutorEachEventFails() {
		GenericApplicationContext context = new GenericApplicationContext();
		context.refresh();
		try {
			// Created with new rather than by Spring, so the listener has no TaskExecutor, and
			// each event is expected to fail with IllegalArgumentException.
			new ThreadRecordingListener().onApplicationEvent(new ContextRefreshedEvent(context));
			fail();
		} catch (IllegalArgumentException expected) {
		} finally {
			context.close();
		}
	}
}
