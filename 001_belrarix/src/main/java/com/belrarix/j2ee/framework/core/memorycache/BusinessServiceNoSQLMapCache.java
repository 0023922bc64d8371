/*
 * Caches values in Redis through a RedisTemplate, putting each value in a hash field and tracking
 * its lifetime with a separate marker key that carries the TTL. A key such as "user.42" maps to
 * field "42" of hash "BCH_MP_KEY_user" and to marker "BCH_MP_EXP_user.42". hasCachedValue checks
 * the marker, reads the field and parks it in a per-thread slot, which getValueCached then
 * returns, so a lookup must call the two in that order on one thread. Expiry seconds come from the
 * CacheStrategy: a fixed count, a day expression, or the default.
 */
package com.belrarix.j2ee.framework.core.memorycache;

import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategy;
import com.belrarix.j2ee.framework.core.utils.Assert;
import com.belrarix.j2ee.framework.core.utils.DateTimeUtils;
import com.belrarix.j2ee.framework.core.utils.NumberUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.core.utils.support.DateTimeFormat;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * Redis cache: values are kept in a hash named after the part of the key before the first ".",
 * the expiry is tracked by a separate marker key.
 */
public class BusinessServiceNoSQLMapCache extends BusinessAbstractServiceCache 
									implements InitializingBean {
	
	/**
	 * Holds the value read by the latest hasCachedValue on this thread, so getValueCached needs no
	 * second Redis read.
	 */
	private ThreadLocal<Object> CacheValue_ThreadLocal = new ThreadLocal<Object>();
	
	private RedisTemplate<String,Object> redisCache;
	
	private final static String Redis_Cache_Map_Prefix_Key = "BCH_MP_KEY_";
	
	private final static String Redis_Cache_Map_Expired_Prefix_Key = "BCH_MP_EXP_";
	
	@Override
	public  boolean hasCachedValue(String key) {
		
		// Cleared first so a miss never leaves the previous lookup's value behind for
		// getValueCached.
		this.CacheValue_ThreadLocal.set(null);
		
		// Hash fields have no TTL of their own, so a vanished marker means the field is stale; it
		// is deleted and the lookup counts as a miss.
		if(!this.redisCache.hasKey(Redis_Cache_Map_Expired_Prefix_Key+key)){
			
			this.redisCache.opsForHash().delete(Redis_Cache_Map_Prefix_Key+StringUtils.substringBefore(key, "."),StringUtils.substringAfter(key, "."));
			
			return false;
		}
		
		Object value = this.redisCache.opsForHash().get(Redis_Cache_Map_Prefix_Key+StringUtils.substringBefore(key, "."),StringUtils.substringAfter(key, "."));
		
		this.CacheValue_ThreadLocal.set(value);
		
		// A field that is present but null also reports a miss.
		return !TypeChecker.isNull(value);
	}
	
	@Override
	public Object storeValue(String key, Object value, CacheStrategy cacheStrategy) {

		if(TypeChecker.isNull(value)) return value;
		
		// Empty values get their own lifetime unless expireEmptyKeySecTime is -1, in which case
		// they are stored like any other value.
		if((cacheStrategy.expireEmptyKeySecTime() !=  -1) && TypeChecker.isEmptyObject(value)){
			
			this.redisCache.opsForHash().put(Redis_Cache_Map_Prefix_Key+StringUtils.substringBefore(key, "."),StringUtils.substringAfter(key, "."), value);
			
			this.redisCache.opsForValue().set(Redis_Cache_Map_Expired_Prefix_Key+key, "1", cacheStrategy.expireEmptyKeySecTime(), TimeUnit.SECONDS);
			
			Logger.info("storeValue Key For Empty Value ================ "+Redis_Cache_Map_Prefix_Key+key+" time:"+cacheStrategy.expireEmptyKeySecTime());
			
			return value;
		}
		
		this.redisCache.opsForHash().put(Redis_Cache_Map_Prefix_Key+StringUtils.substringBefore(key, "."),StringUtils.substringAfter(key, "."), value);
		
		// The marker is what hasCachedValue checks, so its TTL is the entry's real lifetime.
		this.redisCache.opsForValue().set(Redis_Cache_Map_Expired_Prefix_Key+key, "1", this.getExpireKeySecTime(cacheStrategy), TimeUnit.SECONDS);
		
		Logger.info("storeValue Key ================ "+Redis_Cache_Map_Prefix_Key+key+" time:"+this.getExpireKeySecTime(cacheStrategy));
		
		return value;
	}

	/**
	 * A non-empty expiredKeyAtDate expression wins; otherwise a negative expireKeySecTime falls
	 * back to redisKeyExpiredSec, e.g. -1 gives 900 seconds while 60 stays 60.
	 */
	private int getExpireKeySecTime(CacheStrategy cacheStrategy) {
		
		/**
		 * fixed Expired DateTime Key
		 */
		if(!TypeChecker.isEmpty(cacheStrategy.expiredKeyAtDate())){
			
			return this.getExpireKeySecTimeAtDate(cacheStrategy.expiredKeyAtDate());
		}
		
		final int expiredSec = cacheStrategy.expireKeySecTime();
		
		return expiredSec < 0?this.redisKeyExpiredSec:expiredSec; 
	}

	/**
	 * format pure_now+N HH:MM or now+N HH:MM or now+N
	 * * pure_に本日のYMD付与
	 * 
	 * @param expKeyAtDateExp
	 * @return
	 */
	private int getExpireKeySecTimeAtDate(String expKeyAtDateExp) {
		
		boolean isPureNow = false;
		
		final String[] dayTime = StringUtils.splitBySeparators(expKeyAtDateExp, "+");
		
		Assert.isTrue(expKeyAtDateExp.indexOf("now") >= 0,"Please setup format pure_now+N HH:MM or now+N HH:MM or now+N");
		
		Assert.noNullElements(dayTime,"Please setup format pure_now+N HH:MM or now+N HH:MM or now+N");
		
		if(dayTime[0].startsWith("pure_")) isPureNow = true;
		
		final String[] nDaysTime = StringUtils.splitBySeparator(dayTime[1], " ");
		
		// Without pure_ any time part is ignored: "now+2" splits into "now" and "2", giving
		// 2*24*60*60 = 172800 seconds.
		if(!isPureNow) return NumberUtils.parseInt(nDaysTime[0])*24*60*60;
		
		// With pure_, N days are added to the date from getCurrentYMDDate and the TTL is that
		// moment minus the current seconds.
		final Date now = DateTimeUtils.addDateByDay(DateTimeUtils.getCurrentYMDDate(),NumberUtils.parseInt(nDaysTime[0]));
		
		if(nDaysTime.length == 1) {
			
			return (int)((now.getTime()/1000) - DateTimeUtils.getCurrentTimeSecs());
		}
		
		// For "pure_now+1 09:30" the shifted date is formatted as year-month-day, " 09:30" is
		// appended, and the parsed moment minus the current seconds gives the TTL.
		return (int)((DateTimeUtils.convertWebToDate(DateTimeUtils.convertDateToWeb(now,DateTimeFormat.YYYY_MM_DD)+" "+nDaysTime[1],DateTimeFormat.YYYY_MM_DD_HH_MM).getTime()/1000)  - DateTimeUtils.getCurrentTimeSecs());
	}

	@Override
	public Object getValueCached(String key,CacheStrategy cacheStrategy) {
		
		/**
		 * Need Keep the Cache Exp Time
		 */
		if(cacheStrategy.overwriteExpireTimeAsGet() && TypeChecker.isEmpty(cacheStrategy.expiredKeyAtDate())){
			
			this.redisCache.expire(Redis_Cache_Map_Expired_Prefix_Key+key, this.getExpireKeySecTime(cacheStrategy), TimeUnit.SECONDS);
			
			Logger.info("getValueCached Cache Key ================ "+key+" time "+this.getExpireKeySecTime(cacheStrategy));
		}
		
		// Only meaningful right after hasCachedValue on the same thread.
		return this.CacheValue_ThreadLocal.get();
	}
	
	@Override
	public void remove(String... keys) {
		
		if(TypeChecker.isNull(keys))
			return;
		for(String key:keys){
			
			// Each key is removed exactly, marker and field, with no prefix matching.
			this.redisCache.delete(Redis_Cache_Map_Expired_Prefix_Key+key);
			
			this.redisCache.opsForHash().delete(Redis_Cache_Map_Prefix_Key+StringUtils.substringBefore(key, "."),StringUtils.substringAfter(key, "."));
		}
	}

	@Override
	public void removeAll() {
		
		throw new UnsupportedOperationException("removeAll()");
	}
	

	@Override
	public CacheStrategy.Strategy getCacheStrategy() {
		
		return CacheStrategy.Strategy.NoSqlMap;
	}
	
	/**
	 * Both setters fill the same field, so either property name works in configuration.
	 */
	public void setRedisTemplateCache(RedisTemplate<String, Object> redisCache) {
		this.redisCache = redisCache;
	}

	public void setRedisKeyExpiredSec(int redisKeyExpiredSec) {
		this.redisKeyExpiredSec = redisKeyExpiredSec;
	}

	public void setRedisCache(RedisTemplate<String, Object> redisCache) {
		this.redisCache = redisCache;
	}

	/**
	 * Default lifetime of 15 minutes, used when the strategy gives a negative expireKeySecTime.
	 */
	private int redisKeyExpiredSec = 15*60;
	
	private static Log Logger = LogFactory.getLog(BusinessServiceNoSQLMapCache.class);
	
	/**
	 * Prints the TTL computed for a sample pure_now expression beside a directly computed offset,
	 * as a manual check.
	 */
	public static void main(String...args){
		
		BusinessServiceNoSQLMapCache businessServiceNoSQLCache = new BusinessServiceNoSQLMapCache();
		
		Date date = DateTimeUtils.convertWebToDate("2015-07-19 10:00", DateTimeFormat.YYYY_MM_DD_HH_MM);
		
		System.out.println(businessServiceNoSQLCache.getExpireKeySecTimeAtDate("pure_now+0 09:14"));
		
		System.out.println(date.getTime()/1000 - DateTimeUtils.getCurrentTimeSecs());
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		
		// Fails startup if neither setter supplied a RedisTemplate.
		Assert.notNull(redisCache,"Please setup redis cache!!!");
	}
}
