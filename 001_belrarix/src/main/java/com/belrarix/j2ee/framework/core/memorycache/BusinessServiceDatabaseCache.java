/*
 * Abstract cache backed by database storage reached through subclass hooks. Each call splits the
 * cache key into a service name and a method name, and passes the Md5 cryptology output of the
 * whole key as the row key. Values are converted to and from strings by the
 * DatabaseCacheObjectResolver registered for that service and method, in a map built by
 * afterPropertiesSet.
 */
package com.belrarix.j2ee.framework.core.memorycache;

import com.belrarix.j2ee.framework.core.cryptology.CryptologyFactory;
import com.belrarix.j2ee.framework.core.cryptology.CryptologyType;
import com.belrarix.j2ee.framework.core.memorycache.resolve.DatabaseCacheObjectResolver;
import com.belrarix.j2ee.framework.core.memorycache.strategy.CacheStrategy;
import com.belrarix.j2ee.framework.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

public abstract class BusinessServiceDatabaseCache extends BusinessAbstractServiceCache implements BusinessServiceCache,InitializingBean {

	public CacheStrategy.Strategy getCacheStrategy() {
		return CacheStrategy.Strategy.Database;
	}

	/**
	 * The strategy argument is ignored; the resolver for the key's service and method turns the
	 * stored string back into an object.
	 */
	public Object getValueCached(String key, CacheStrategy cacheStrategy) {
		return getDatabaseCacheObjectResolver(key).resolveAfterRetrieve(getValueCachedByDatabase(getService(key), getMethod(key),CryptologyFactory.getSingleCryptology(CryptologyType.Md5).encrypt(key)));
	}
	
	/**
	 * Looks up by "service.method"; an unregistered pair fails Spring's Assert with an
	 * IllegalArgumentException naming that pair.
	 */
	private DatabaseCacheObjectResolver getDatabaseCacheObjectResolver(String key){
		String newKey= new StringBuilder(String.valueOf(getService(key))).append(".").append(getMethod(key)).toString();
		Assert.isTrue(databaseCacheObjectResolverMaps.containsKey(newKey),new StringBuilder("Please setup a valid DatabaseCacheObjectResolver for key:").append(newKey).toString());
		return databaseCacheObjectResolverMaps.get(newKey);
	}
	
	protected abstract String getValueCachedByDatabase(String service,String method,String md5Key);
	
	/**
	 * For a key "a.b.Svc.find.x,1", the text before the comma is "a.b.Svc.find.x", and dropping
	 * the last two dot segments leaves "a.b.Svc".
	 */
	private String getService(String key){
		return StringUtils.substringBeforeLast(StringUtils.substringBeforeLast(StringUtils.substringBefore(key, ","), "."), ".");
	}
	
	/**
	 * For the same key, dropping the last dot segment gives "a.b.Svc.find", and the text after its
	 * last dot is "find".
	 */
	public String getMethod(String key){
		String serviceMethod = StringUtils.substringBeforeLast(StringUtils.substringBefore(key, ","), ".");
		return StringUtils.substringAfterLast(serviceMethod, ".");
	}

	public boolean hasCachedValue(String key) {
		return hasCachedValue(getService(key),getMethod(key),CryptologyFactory.getSingleCryptology(CryptologyType.Md5).encrypt(key));
	}

	protected abstract boolean hasCachedValue(String service,String method,String md5Key);

	/**
	 * The resolver supplies both the string form of the bean and its expiry seconds; the caller
	 * gets back the original bean, not the stored string.
	 */
	public Object storeValue(String key, Object bean, CacheStrategy cacheStrategy) {
		storeValueToDatabase(getService(key),getMethod(key),CryptologyFactory.getSingleCryptology(CryptologyType.Md5).encrypt(key),getDatabaseCacheObjectResolver(key).resolveBeforePersistence(bean),getDatabaseCacheObjectResolver(key).getExpireInSec());
		return bean;
	}
	
	public abstract void storeValueToDatabase(String service,String method,String md5Key,String value,int expireInSec);

	public void remove(String ... key) {
		
	}

	public void removeAll() {}
	
	@Autowired(required=false)
	private List<DatabaseCacheObjectResolver> databaseCacheObjectResolvers  = new ArrayList<DatabaseCacheObjectResolver>();
	
	private Map<String,DatabaseCacheObjectResolver> databaseCacheObjectResolverMaps  = new HashMap<String,DatabaseCacheObjectResolver>();
	
	/**
	 * Map keys match the "a.b.Svc.find" form that getService and getMethod derive from a cache
	 * key.
	 */
	public void afterPropertiesSet() throws Exception {
		for(DatabaseCacheObjectResolver databaseCacheObjectResolver :databaseCacheObjectResolvers){
			databaseCacheObjectResolverMaps.put(new StringBuilder(databaseCacheObjectResolver.getService().getName()).append(".").append(databaseCacheObjectResolver.getMethod()).toString(), databaseCacheObjectResolver);
		}
	}
	
	public static void main(String[] args){
		System.out.println(StringUtils.substringBefore("abc", ","));
	}
}
