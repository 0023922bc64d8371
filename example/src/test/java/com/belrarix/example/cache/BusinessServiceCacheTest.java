/*
 * Drives the example's cached service in a Spring context built from the base and cache
 * configurations, against a MariaDB table and Redis on localhost. The tests check that each store
 * answers repeats from the cache, that update, remove and refresh change later results, and that
 * the Redis transaction callback commits, discards or aborts. The context is shared by all tests.
 */
package com.belrarix.example.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.data.redis.RedisSystemException;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

import com.belrarix.j2ee.framework.nosql.redis.SessionTransactionCallback;
import com.opensymphony.xwork2.ActionContext;

/** The example's cached service (MariaDB table EXAMPLE_CACHE_VALUE, Redis on localhost) through the cache advice of example-cache.xml, and the Redis transaction callback */
public class BusinessServiceCacheTest {

	private static ClassPathXmlApplicationContext context;
	private static ExampleCachedService service;

	@BeforeClass
	public static void start() {
		context = new ClassPathXmlApplicationContext("spring/example-base.xml", "spring/example-cache.xml");
		service = context.getBean(ExampleCachedService.class);
	}

	@AfterClass
	public static void stop() {
		// Rows the database store wrote for this service are deleted so later runs start without
		// them.
		context.getBean(JdbcTemplate.class).update("DELETE FROM EXAMPLE_CACHE_VALUE WHERE SERVICE=?", ExampleCachedService.class.getName());
		context.close();
	}

	private static String id() {
		return UUID.randomUUID().toString();
	}

	private interface Find {
		String find(String id);
	}

	/**
	 * A fresh id must reach the service exactly once for two calls: if getCalls was 7 before, it
	 * must be 8 after. Another new id must give a different value.
	 */
	private static void assertCached(Find find) {
		String id = id();
		int calls = service.getCalls();
		String first = find.find(id);
		assertEquals(first, find.find(id));
		assertEquals(calls + 1, service.getCalls());
		assertNotEquals(first, find.find(id()));
	}

	@Test
	public void eachStoreAnswersTheSecondCallFromTheCache() {
		assertCached(service::findStatic);
		assertCached(service::findThreadLocal);
		assertCached(service::findNoSql);
		assertCached(service::findNoSqlMap);
		assertCached(id -> String.valueOf(service.findDatabase(id)));
		// findActionContext keeps its value in the Struts action context, so one is installed for
		// this thread and cleared afterwards.
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		try {
			assertCached(service::findActionContext);
		} finally {
			ActionContext.setContext(null);
		}
	}

	@Test
	public void updateRemoveAndRefreshEvict() {
		String id = id();
		String first = service.findNoSql(id);
		String updated = service.updateNoSql(id);
		assertNotEquals(first, updated);
		// updateNoSql keeps its value until 02:00 tomorrow (expiredKeyAtDate = "pure_now+1 02:00")
		long untilTomorrowTwo = LocalDate.now().plusDays(1).atTime(2, 0).atZone(ZoneId.systemDefault()).toEpochSecond() - System.currentTimeMillis() / 1000;
		// Expected seconds until tomorrow 02:00, e.g. 14400 at 22:00; the Redis TTL of the updated
		// key may differ by up to 5 seconds.
		assertEquals(untilTomorrowTwo, context.getBean(RedisTemplate.class).getExpire("BCH_example.," + id), 5);
		assertEquals(updated, service.findNoSql(id));
		service.removeNoSql(id);
		// After removeNoSql the next find misses the cache and computes a new value.
		assertNotEquals(updated, service.findNoSql(id));

		String cached = service.findStatic(id);
		service.removeStatic(id);
		String again = service.findStatic(id);
		assertNotEquals(cached, again);
		String local = service.findThreadLocal(id);
		// refresh must clear both the static and thread-local stores, so both later finds compute
		// new values.
		service.refresh();
		assertNotEquals(again, service.findStatic(id));
		assertNotEquals(local, service.findThreadLocal(id));
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		try {
			String inAction = service.findActionContext(id);
			service.refresh();
			assertNotEquals(inAction, service.findActionContext(id));
		} finally {
			ActionContext.setContext(null);
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void redisTransactionCallbackCommitsOrRollsBack() {
		final RedisTemplate<String, Object> redis = context.getBean(RedisTemplate.class);
		final String key = "CACHE_TEST_TX_" + id();
		try {
			// With a lock name, the callback's result is returned and its write is committed.
			assertEquals("done", redis.execute(new SessionTransactionCallback<Object>() {
				public Object doExecute() {
					redis.opsForValue().set(key, "committed");
					return "done";
				}

				protected Object getRedisLockName() {
					return key;
				}
			}));
			assertEquals("committed", redis.opsForValue().get(key));

			// A null result with no lock name leaves the earlier value, so the write inside this
			// callback is not applied.
			assertNull(redis.execute(new SessionTransactionCallback<Object>() {
				public Object doExecute() {
					redis.opsForValue().set(key, "rolled back");
					return null;
				}

				protected Object getRedisLockName() {
					return null;
				}
			}));
			assertEquals("committed", redis.opsForValue().get(key));

			// another client deletes the watched key before EXEC: the transaction is not committed (spring-data-redis 1.6 throws)
			try {
				// A second connection deletes the key inside the transaction; an exception or a
				// quiet abort are both accepted, and afterwards the key must be absent, so the set
				// was not applied.
				redis.execute(new SessionTransactionCallback<Object>() {
					public Object doExecute() {
						redis.opsForValue().set(key, "lost");
						RedisConnection other = redis.getConnectionFactory().getConnection();
						other.del(redis.getStringSerializer().serialize(key));
						other.close();
						return "done";
					}

					protected Object getRedisLockName() {
						return key;
					}
				});
			} catch (RedisSystemException aborted) {
			}
			assertFalse(redis.hasKey(key));
		} finally {
			// Removes the test key whether or not an assertion failed.
			redis.delete(key);
		}
	}
}
