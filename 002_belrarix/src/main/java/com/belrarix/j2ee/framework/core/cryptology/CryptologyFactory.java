/*
 * Resolves a CryptologyType to a ready CryptologyConfigure instance. On the first request it scans
 * for CryptologyConfigure implementations and records each one's type, singleton flag and class in
 * the definition map. Each request then builds a new instance and calls initial with the caller's
 * parameter. For singleton definitions it caches that instance under a key made of type and
 * parameter. The typed getters only cast that result, and the instance cache is emptied whenever
 * it reaches 250 entries.
 */
package com.belrarix.j2ee.framework.core.cryptology;

import com.belrarix.j2ee.framework.core.collections.SynchronizedHashMap;
import com.belrarix.j2ee.framework.core.cryptology.revsersible.CryptologyReversible;
import com.belrarix.j2ee.framework.core.cryptology.single.SingleCryptology;
import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;
import com.belrarix.j2ee.framework.core.utils.ResolverUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.util.Map;
import java.util.Set;

/**
 * 加密生成工厂类 可以通过加密类型获取加密 <br>
 * 泛型不同 <br>
 * 如：可逆加密不可以创建CRCXX
 */
public class CryptologyFactory {
	
	/**
	 * 获取单项加密类 <br>
	 * 单项加密类型如 ： CRC32类型加密
	 * 
	 * @param cryptologyType
	 */
	public static SingleCryptology getSingleCryptology(CryptologyType cryptologyType) {
		// Delegates with a null parameter, which is handed as is to initial and to the cache key.
		return getSingleCryptology(cryptologyType,null);
	}
	
	/**
	 * 获取单项加密类 <br>
	 * 单项加密类型如 ： CRC32类型加密
	 * 
	 * @param cryptologyType
	 * @param cryptologyParameter
	 */
	public static SingleCryptology getSingleCryptology(CryptologyType cryptologyType,Object cryptologyParameter) {
		// The cast holds only when the type's registered class implements SingleCryptology; a
		// reversible type passed here ends in ClassCastException.
		return (SingleCryptology) getCryptologyInstance(cryptologyType,cryptologyParameter);
	}
	
	/**
	 * 获取可逆加密类
	 * 
	 * @param cryptologyType
	 */
	public static CryptologyReversible getReversibleCryptology(CryptologyType cryptologyType) {
		return getReversibleCryptology(cryptologyType,null);
	}
	
	/**
	 * 获取可逆加密类
	 * 
	 * @param cryptologyType
	 * @param cryptologyParameter 生成加密需要的参数
	 */
	public static CryptologyReversible getReversibleCryptology(CryptologyType cryptologyType,Object cryptologyParameter) {
			// The cast holds only when the type's registered class implements
			// CryptologyReversible.
			return (CryptologyReversible) getCryptologyInstance(cryptologyType,cryptologyParameter);
	}

	
	/**
	 * 获取当前加密实例
	 * @param cryptologyType
	 * @param cryptologyParameter
	 */
	public static synchronized CryptologyConfigure getCryptologyInstance(CryptologyType cryptologyType,Object cryptologyParameter) {
		// Runs the implementation scan on the first call, and later calls return at once because
		// the definition map is no longer empty. The method is synchronized, so this scan and the
		// cache check-then-put below cannot interleave between callers.
		doInitialCryptologyProviders();
		CryptologyDefinition cryptologyDefinition = (CryptologyDefinition) CryptologyDefinition_Container.get(cryptologyType);
		// Non-singleton types get a fresh, newly initialized instance on every call and are never
		// cached.
		if(!cryptologyDefinition.isSingleton()) {
			return getCryptologyInstanceSub(cryptologyDefinition,cryptologyParameter);
		}else {
			// Checked before the lookup, so a cache already holding 250 entries is emptied and
			// this request rebuilds its instance.
			clearSmart();
			// Two calls whose parameters render the same through ObjectAnalyzer share one
			// instance; a different parameter gets its own instance.
			String typeKey = getCryptologyConfigureKey(cryptologyType,cryptologyParameter);
			if (!CryptologyInstance_Container.containsKey(typeKey)) {
				CryptologyInstance_Container.put(typeKey, getCryptologyInstanceSub(cryptologyDefinition,cryptologyParameter));
			}
			return (CryptologyConfigure) CryptologyInstance_Container.get(typeKey);
		}
	}
	
	/**
	 * 如果当前map长度大于等于最大长度250则自动清空
	 */
	private static void clearSmart() {
		// Example: with 250 cached entries the map is cleared, the pending instance is then added
		// and the size drops to 1; instances already handed out stay usable by their holders.
		if(CryptologyInstance_Container.size() >= Cryptology_Cache_Max_Size) {
			clear();
		}
	}
	
	/**
	 * 获取默认的key
	 * @param cryptologyType
	 * @param cryptologyParameter
	 */
	private static String getCryptologyConfigureKey(CryptologyType cryptologyType,Object cryptologyParameter) {
		// The key is the type's toString, a dot, then ObjectAnalyzer's rendering of the parameter.
		return cryptologyType + "." + ObjectAnalyzer.toString(cryptologyParameter);
	}
	
	/**
	 * 子方法获取crypto实例
	 * @param cryptologyDefinition
	 * @param params
	 */
	final private static CryptologyConfigure getCryptologyInstanceSub(CryptologyDefinition cryptologyDefinition,Object params) {
		// Needs a no-argument constructor on the class, and the instance is not usable until
		// initial below receives the parameter.
		CryptologyConfigure cryptologyConfigure =(CryptologyConfigure) ConstructorUtils.newInstance(cryptologyDefinition.getCryptologyClass());
		cryptologyConfigure.initial(params);
		return cryptologyConfigure;
	}

	/**
	 * 清空所有instance缓存
	 */
	public static void clear() {
		// Only drops cached instances; the definition map from the scan stays, so no rescan
		// follows.
		CryptologyInstance_Container.clear();
	}

	/**
	 * 初始化所有实现类
	 */
	private static void doInitialCryptologyProviders() {
		// A non-empty map is the only sign that the scan has run, so if the scan finds no classes
		// it repeats on every request.
		if (!TypeChecker.isEmpty(CryptologyDefinition_Container)) {
			return;
		}
		Set<Class> sets = ResolverUtils.findImplementations(CryptologyConfigure.class, CryptologyConfigure.class.getPackage().getName());
		for (Class clz : sets) {
			// These probe instances are built only to read their type and singleton flag and are
			// never initialized; if two classes report the same type, the later one in the set
			// replaces the earlier.
			CryptologyConfigure prepare = (CryptologyConfigure) ConstructorUtils.newInstance(clz);
			CryptologyDefinition_Container.put(prepare.getCryptologyType(), new CryptologyDefinition(prepare.isSingleton(), prepare.getClass()));
		}
	}

	/**
	 * 否定默认构造方法 防止子类继承
	 */
	private CryptologyFactory() {
	};

	/**
	 * Map of initial data 存放CryptoType
	 */
	@SuppressWarnings("rawtypes")
	final private static Map CryptologyDefinition_Container = new SynchronizedHashMap();

	/**
	 * 控制provider的类实例缓存 存放CryptoInstance
	 */
	final private static Map<String,CryptologyConfigure> CryptologyInstance_Container = new SynchronizedHashMap(5);

	/**
	 * 缓存的数量最大长度 一旦达到最大长度则清空所有加密方式
	 */
	final private static int Cryptology_Cache_Max_Size=250;
	
	/**
	 * For testing
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Demo: prints the CRC32 value of a short string, then Base64-decodes a sample string.
		System.out.println(CryptologyFactory.getSingleCryptology(CryptologyType.CRC32).encrypt("123"));
		System.out.println(CryptologyFactory.getReversibleCryptology(CryptologyType.Base64).decrypt("6YOd5rW36Juf"));
	}
}
