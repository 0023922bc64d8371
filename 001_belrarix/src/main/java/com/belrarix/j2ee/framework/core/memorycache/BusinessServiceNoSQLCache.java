/*
 * Redis-backed cache with two tiers. Ordinary entries live as plain values under "BCH_"+key, with
 * an expiry taken from the CacheStrategy. Keys read often enough move into hot hashes named
 * "BCHH_" plus the key text before its first dot, with the rest of the key as the field. Reads
 * count accesses in "BCHT_"+key counters to decide promotion, and removal clears all three places.
 * A RedisTemplate must be injected, which afterPropertiesSet checks.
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
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.GenericToStringSerializer;

public class BusinessServiceNoSQLCache extends BusinessAbstractServiceCache implements InitializingBean {
	
	private RedisTemplate<String, Object> redisCache;
	
	private static final String Redis_Cache_Prefix_Key="BCH_";
	private static final String Redis_Cache_Prefix_KeyTime="BCHT_";
	private static final String Redis_Cache_Prefix_HoTKey="BCHH_";

	/**
	 * Checks the hot hash first because a promoted key has no plain entry left; e.g. "user.42" is
	 * field "42" of hash "BCHH_user".
	 */
	public boolean hasCachedValue(String key) {
		if(redisCache.opsForHash().hasKey(new StringBuilder(Redis_Cache_Prefix_HoTKey).append(StringUtils.substringBefore(key, ".")).toString(), StringUtils.substringAfter(key, "."))){
			return true;
		}
		return redisCache.hasKey(new StringBuilder(Redis_Cache_Prefix_Key).append(key).toString());
	}

	/**
	 * Null values are never stored. Empty values (per TypeChecker.isEmptyObject) get their own
	 * expiry when the strategy's expireEmptyKeySecTime is anything but -1.
	 */
	public Object storeValue(String key, Object value, CacheStrategy cacheStrategy) {
		if(TypeChecker.isNull(value)){
			return value;
		}
		
		if(cacheStrategy.expireEmptyKeySecTime()!=-1 && TypeChecker.isEmptyObject(value)){
			redisCache.opsForValue().set(new StringBuilder(Redis_Cache_Prefix_Key).append(key).toString(), value,cacheStrategy.expireEmptyKeySecTime(),TimeUnit.SECONDS);
			Logger.info(new StringBuilder("storeValue Key For Empty Value ================ ").append(Redis_Cache_Prefix_Key).append(key).append(" time:").append(cacheStrategy.expireEmptyKeySecTime()).toString());
			return value;
		}
		
		redisCache.opsForValue().set(new StringBuilder(Redis_Cache_Prefix_Key).append(key).toString(), value,getExpireKeySecTime(cacheStrategy),TimeUnit.SECONDS);
		Logger.info(new StringBuilder("storeValue Key ================ ").append(Redis_Cache_Prefix_Key).append(key).append(" time:").append(getExpireKeySecTime(cacheStrategy)).toString());
		return value;
	}
	
	/**
	 * An at-date expression takes precedence; otherwise a negative expireKeySecTime falls back to
	 * redisKeyExpiredSec, e.g. -1 gives the default 900 seconds.
	 */
	private int getExpireKeySecTime(CacheStrategy cacheStrategy){
		if(!TypeChecker.isEmpty(cacheStrategy.expiredKeyAtDate())){
			return getExpireKeySecTimeAtDate(cacheStrategy.expiredKeyAtDate());
		}
		int expiredSec = cacheStrategy.expireKeySecTime();
		return expiredSec<0?redisKeyExpiredSec:expiredSec;
	}
	
	/**
	 * Accepts "now+N", "now+N HH:MM" or "pure_now+N" with an optional " HH:MM". Plain "now"
	 * ignores the time and returns whole days, so "now+2 10:00" gives 172800. The pure form moves
	 * the date from getCurrentYMDDate by N days, targets that date or HH:MM on it, and subtracts
	 * the current seconds.
	 */
	private int getExpireKeySecTimeAtDate(String expKeyAtDateExp){
		boolean isPureNow=false;
		String[] dayTime= StringUtils.splitBySeparators(expKeyAtDateExp, "+");
		Assert.isTrue(expKeyAtDateExp.indexOf("now")>=0,"Please setup format pure_now+N HH:MM or now+N HH:MM or now+N");
		Assert.noNullElements(dayTime ,"Please setup format pure_now+N HH:MM or now+N HH:MM or now+N");
		
		if(dayTime[0].startsWith("pure_")){
			isPureNow=true;
		}
		// nDaysTime[0] holds N, and nDaysTime[1], when present, holds the HH:MM text.
		String[] nDaysTime = StringUtils.splitBySeparator(dayTime[1],   " ");
		
		if(!isPureNow){
			return NumberUtils.parseInt(nDaysTime[0])*3600*24;
		}
		Date now=DateTimeUtils.addDateByDay(DateTimeUtils.getCurrentYMDDate(), NumberUtils.parseInt(nDaysTime[0]));
		if(nDaysTime.length==1){
			return (int)(now.getTime()/1000-DateTimeUtils.getCurrentTimeSecs());
		}
		// Formats the target day with YYYY_MM_DD, appends the HH:MM text and parses it with
		// YYYY_MM_DD_HH_MM to get that moment's timestamp.
		return (int)(DateTimeUtils.convertWebToDate(new StringBuilder(DateTimeUtils.convertDateToWeb(now, DateTimeFormat.YYYY_MM_DD)).append(" ").append(nDaysTime[1]).toString(),DateTimeFormat.YYYY_MM_DD_HH_MM).getTime()/1000-DateTimeUtils.getCurrentTimeSecs());
	}

	private Object getValueCachedByHot(String key) {
		return redisCache.opsForHash().get(new StringBuilder(Redis_Cache_Prefix_HoTKey).append(StringUtils.substringBefore(key, ".")).toString(), StringUtils.substringAfter(key, "."));
	}
	
	private void putValueToHotArea(String key,Object value){
		Logger.info(new StringBuilder("putValueToHotArea Key ================ ").append(key).toString());
		redisCache.opsForHash().put(new StringBuilder(Redis_Cache_Prefix_HoTKey).append(StringUtils.substringBefore(key, ".")).toString(), StringUtils.substringAfter(key, "."), value);
	}

	/**
	 * Without hot-cache support only the plain entry is read. When overwriteExpireTimeAsGet is set
	 * and no at-date expression is used, each hit restarts its expiry.
	 */
	public Object getValueCached(String key, final CacheStrategy cacheStrategy) {
		if(!cacheStrategy.supportHotCache()){
			Object  value =redisCache.opsForValue().get(new StringBuilder(Redis_Cache_Prefix_Key).append(key).toString());
			if(TypeChecker.isNull(value)){
				return value;
			}
			if(cacheStrategy.overwriteExpireTimeAsGet() && TypeChecker.isEmpty(cacheStrategy.expiredKeyAtDate())){
				redisCache.expire(new StringBuilder(Redis_Cache_Prefix_Key).append(key).toString(),getExpireKeySecTime(cacheStrategy), TimeUnit.SECONDS);
				Logger.info(new StringBuilder("getValueCached Key ================ ").append(key).append(" time ").append(getExpireKeySecTime(cacheStrategy)).toString());
			}
			return value;
		}else{
			// Hot hits return straight from the hash and touch no expiry.
			Object value = getValueCachedByHot(key);
			if(TypeChecker.isNull(value)){
				value = redisCache.opsForValue().get(new StringBuilder(Redis_Cache_Prefix_Key).append(key).toString());
				// isUpToHotKeyRank runs first, so the counter rises on every hot-tier miss, even
				// when the plain entry is absent.
				if(isUpToHotKeyRank(key) && !TypeChecker.isNull(value)){
					putValueToHotArea(key,value);
					// The expiry applies to the whole hash, so all fields sharing the prefix
					// expire together, and each promotion restarts it. Deleting the plain entry
					// keeps the value in one tier only.
					redisCache.expire(new StringBuilder(Redis_Cache_Prefix_HoTKey).append(StringUtils.substringBefore(key, ".")).toString(),getExpireKeySecTime(cacheStrategy), TimeUnit.SECONDS);
					redisCache.delete(new StringBuilder(Redis_Cache_Prefix_Key).append(key).toString());
				}else{
					if(cacheStrategy.overwriteExpireTimeAsGet() && TypeChecker.isEmpty(cacheStrategy.expiredKeyAtDate())){
						redisCache.expire(new StringBuilder(Redis_Cache_Prefix_Key).append(key).toString(),getExpireKeySecTime(cacheStrategy), TimeUnit.SECONDS);
						Logger.info(new StringBuilder("getValueCached Cache Key ================ ").append(key).append(" time ").append(getExpireKeySecTime(cacheStrategy)).toString());
					}
				}
			}
			return value;
		}
	}

	/**
	 * Each call increments the counter and resets its expiry to redisHotKeyStatPeriodSec. With the
	 * defaults, a key is promoted on its 16th access (the count must exceed 15) as long as
	 * accesses come less than 60 seconds apart. Any exception is printed and treated as not hot.
	 */
	private boolean isUpToHotKeyRank(final String key){
		try {
			redisCache.opsForValue().increment(new StringBuilder(Redis_Cache_Prefix_KeyTime).append(key).toString(), 1L);
			redisCache.expire(new StringBuilder(Redis_Cache_Prefix_KeyTime).append(key).toString(),redisHotKeyStatPeriodSec, TimeUnit.SECONDS);
			// Reads the counter through the raw connection, serializing the key with the
			// template's string serializer and parsing the value as a Long from text, since Redis
			// increments store numbers as text.
			Long keyTimes=(Long)redisCache.execute(new RedisCallback<Long>() {
				byte[] keys= redisCache.getStringSerializer().serialize(new StringBuilder(Redis_Cache_Prefix_KeyTime).append(key).toString()); 
				public Long doInRedis(RedisConnection connect) throws DataAccessException {
					byte[] value = connect.get(keys);
					return (Long)new GenericToStringSerializer(Long.class).deserialize(value);
				}
			});
			if(TypeChecker.isNull(keyTimes)){
				return false;
			}else{
				if(keyTimes>redisHotKeyUsedMinTimes){
					return true;
				}else{
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * A null array does nothing; for each key, the hot-hash field, the plain entry and the access
	 * counter are deleted.
	 */
	public void remove(String ... keys) {
		if(TypeChecker.isNull(keys)){
			return;
		}
		for(String key :keys){
			redisCache.opsForHash().delete(new StringBuilder(Redis_Cache_Prefix_HoTKey).append(StringUtils.substringBefore(key, ".")).toString(), StringUtils.substringAfter(key, "."));
			redisCache.delete(new StringBuilder(Redis_Cache_Prefix_Key).append(key).toString());
			redisCache.delete(new StringBuilder(Redis_Cache_Prefix_KeyTime).append(key).toString());
		}
	}

	public void removeAll() {
		throw new UnsupportedOperationException("removeAll()");
	}
	
	public static void main(String[] args){
		BusinessServiceNoSQLCache businessServiceNoSQLCache = new BusinessServiceNoSQLCache();
		Date date = DateTimeUtils.convertWebToDate("2015-07-19 10:00", DateTimeFormat.YYYY_MM_DD_HH_MM);
		System.out.println(businessServiceNoSQLCache.getExpireKeySecTimeAtDate("pure_now+0 09:14"));
		System.out.println(date.getTime()/1000-DateTimeUtils.getCurrentTimeSecs());
	}

	public CacheStrategy.Strategy getCacheStrategy() {
		return CacheStrategy.Strategy.NoSql;
	}
	
	/**
	 * This setter and setRedisCache set the same template field, so either property name can wire
	 * it.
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
	public void setRedisHotKeyStatPeriodSec(int redisHotKeyStatPeriodSec) {
		this.redisHotKeyStatPeriodSec = redisHotKeyStatPeriodSec;
	}
	public void setRedisHotKeyUsedMinTimes(int redisHotKeyUsedMinTimes) {
		this.redisHotKeyUsedMinTimes = redisHotKeyUsedMinTimes;
	}
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(redisCache, "Please setup redis cache!!!");
	}
	
	private int redisKeyExpiredSec=900;
	private int redisHotKeyStatPeriodSec=60;
	private int redisHotKeyUsedMinTimes=15;
	
	private static Log Logger = LogFactory.getLog(BusinessServiceNoSQLCache.class);
}
