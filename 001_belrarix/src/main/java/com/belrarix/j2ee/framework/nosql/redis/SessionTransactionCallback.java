package com.belrarix.j2ee.framework.nosql.redis;

import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.core.RedisOperations;
import org.springframework.data.redis.core.SessionCallback;

/**
 * 用于封装Redis回话级的原子性操作,使用{@link SessionTransactionCallback} 
 * 直接传入需要使用事务进行控制的代码块,注意仅支有{@link DataAccessException}
 * 异常的处理,若需要在回话级开启事务控制 , 需要使用如下代码:<br>
 * <pre class="code">
 *  return execute(new SessionTransactionCallback<Object>() {
 *			@Override
 *			public Object doExecute() throws DataAccessException {
 *				.....
 *				
 *				// 注意:运行到此处 ,只需要执行Redis非回话业务命令即可\
 *				// 其他会将命令压入缓存,直到调用exec命令进行整个命令缓存提交
 *				
 *				// 返回null表示事务回滚,否则为提交
 *				return xx;
 *			}
 *			
 *			protected Object getRedisLockName() {
 *			     // 返回需要加事务锁的redis key,无需锁定则返回null
 *			     return xxx;
 *			}
 *  });
 * </pre>
 */
public abstract class SessionTransactionCallback<T> implements SessionCallback<T> {

	@Override
	public <K, V> T execute(RedisOperations<K, V> operations) throws DataAccessException {
		// 根据业务处理需要加事务锁的Redis key, WATCH 必须在 MULTI 之前执行
		Object redisLockName = this.getRedisLockName();
		// WATCH has to come before MULTI. If the watched key changes before EXEC, Redis aborts the
		// transaction. A null lock name skips watching.
		if (redisLockName != null) {
			((RedisOperations) operations).watch(redisLockName);
		}
		// 开始事务进行命令压入Redis命令缓存
		operations.multi();
		// 至此,仅仅只有命令压入Redis命令缓存
		T result = doExecute();
		// 返回null表示事务回滚,否则为提交
		if (result == null) {
			// A null from doExecute discards every queued command and also clears the WATCH; the
			// caller then gets null.
			operations.discard();
			return null;
		}
		// Queued commands run only at EXEC. The value returned is what doExecute built, not the
		// EXEC replies.
		operations.exec();
		return result;
	}

	/**
	 * 处理业务操作 
	 * @return
	 * @throws DataAccessException
	 */
	public abstract T doExecute() throws DataAccessException;

	/**
	 * 获取需要加锁的Redis key
	 * @return
	 */
	abstract protected Object getRedisLockName();

}
