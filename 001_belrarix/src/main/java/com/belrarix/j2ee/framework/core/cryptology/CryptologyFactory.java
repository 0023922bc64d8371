/*
 * Hands out initialized cryptology providers by type. On first use it looks up implementations of
 * CryptologyConfigure under that interface's own package name. It creates each one once to read
 * its type and singleton flag, and records a definition per type. Non-singleton types get a fresh
 * instance, initialized with the caller's parameter, on every call. Singleton types are cached
 * under a key built from the type and the parameter, and the whole cache is emptied once it
 * reaches its size limit.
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

public class CryptologyFactory {

	public static CryptologyReversible getReversibleCryptology(CryptologyType cryptologyType) {
		return getReversibleCryptology(cryptologyType, null);
	}

	public static CryptologyReversible getReversibleCryptology(CryptologyType cryptologyType, Object cryptologyParameter) {
		return (CryptologyReversible) getCryptologyInstance(cryptologyType, cryptologyParameter);
	}

	public static SingleCryptology getSingleCryptology(CryptologyType cryptologyType) {
		return getSingleCryptology(cryptologyType, null);
	}

	public static SingleCryptology getSingleCryptology(CryptologyType cryptologyType, Object cryptologyParameter) {
		return (SingleCryptology) getCryptologyInstance(cryptologyType, cryptologyParameter);
	}

	/**
	 * Synchronized so that discovery, the size check and the check-then-put on the cache run as
	 * one step; without it two threads could each create and initialize the same cached provider.
	 */
	public synchronized static CryptologyConfigure getCryptologyInstance(CryptologyType cryptologyType,
			Object cryptologyParameter) {

		doInitialCryptologyProviders();

		// If no discovered provider reported this type, the lookup yields null and the singleton
		// check below fails.
		CryptologyDefinition cryptologyDefinition = CryptologyDefinition_Container.get(cryptologyType);

		if (!cryptologyDefinition.isSingleton()) {
			return getCryptologyInstanceSub(cryptologyDefinition, cryptologyParameter);
		}

		// Reaching the limit drops every cached instance, not just old ones; callers already
		// holding an instance keep using it.
		clearSmart();

		// Different parameters give separate cached instances; for example Base62 with a null
		// parameter gets a key starting "BASE62null." followed by ObjectAnalyzer's rendering of
		// null.
		String typeKey = getCryptologyConfigureKey(cryptologyType, cryptologyParameter);

		if (!CryptologyInstance_Container.containsKey(typeKey)) {
			CryptologyInstance_Container.put(typeKey, getCryptologyInstanceSub(cryptologyDefinition, cryptologyParameter));
		}

		return (CryptologyConfigure) CryptologyInstance_Container.get(typeKey);
	}

	private static void clearSmart() {
		if (CryptologyInstance_Container.size() >= Cryptology_Cache_Max_Size) {
			clear();
		}
	}

	private static String getCryptologyConfigureKey(CryptologyType cryptologyType, Object cryptologyParameter) {
		return cryptologyType + "." + ObjectAnalyzer.toString(cryptologyParameter);
	}

	@SuppressWarnings("unchecked")
	private static CryptologyConfigure getCryptologyInstanceSub(CryptologyDefinition cryptologyDefinition, Object params) {
		CryptologyConfigure cryptologyConfigure = (CryptologyConfigure) ConstructorUtils
				.newInstance(cryptologyDefinition.getCryptologyClass());

		cryptologyConfigure.initial(params);

		return cryptologyConfigure;
	}

	public static void clear() {
		CryptologyInstance_Container.clear();
	}

	@SuppressWarnings("unchecked")
	private static void doInitialCryptologyProviders() {
		// Discovery runs only while the definition map is empty, so it is skipped after the first
		// scan that finds something, and repeated on every call if a scan finds nothing.
		if (!TypeChecker.isEmpty(CryptologyDefinition_Container)) {
			return;
		}

		Package pack = CryptologyConfigure.class.getPackage();

		Set<Class> sets = ResolverUtils.findImplementations(CryptologyConfigure.class, pack.getName());

		for (Class clz : sets) {
			// This probe instance exists only to read its type and flag and is discarded without
			// initial; if two classes report the same type, the one put last wins.
			CryptologyConfigure prepare = (CryptologyConfigure) ConstructorUtils.newInstance(clz);

			CryptologyDefinition_Container.put(prepare.getCryptologyType(),
					new CryptologyDefinition(prepare.isSingleton(), prepare.getClass()));
		}
	}

	private CryptologyFactory() {
	}

	private static final Map<CryptologyType, CryptologyDefinition> CryptologyDefinition_Container = new SynchronizedHashMap<CryptologyType, CryptologyDefinition>();

	/**
	 * Initial capacity of 5; it grows as needed until clearSmart empties it.
	 */
	private static final Map<String, CryptologyConfigure> CryptologyInstance_Container = new SynchronizedHashMap<String, CryptologyConfigure>(
			5);

	/**
	 * Entry count at which the next singleton request clears the whole cache.
	 */
	private static final int Cryptology_Cache_Max_Size = 250;
}
