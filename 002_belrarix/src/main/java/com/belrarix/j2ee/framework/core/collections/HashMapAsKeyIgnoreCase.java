/*
 * Lowers String keys on put, get, containsKey and remove, so "Name" and "NAME" reach one entry;
 * other keys pass through unchanged.
 */
package com.belrarix.j2ee.framework.core.collections;

import java.util.HashMap;
import java.util.Map;

/*
 * 字符串key不区分大小写的HashMap: 字符串key统一转为小写后保存与查找。
 */
public class HashMapAsKeyIgnoreCase<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	public V put(K key, V value) {
		return super.put((K) toLowerCaseKey(key), value);
	}

	public V get(Object key) {
		return super.get(toLowerCaseKey(key));
	}

	public boolean containsKey(Object key) {
		return super.containsKey(toLowerCaseKey(key));
	}

	public V remove(Object key) {
		return super.remove(toLowerCaseKey(key));
	}

	public void putAll(Map<? extends K, ? extends V> m) {
		// Each entry goes through put so its key is lowered; keys differing only in case collapse
		// into one, the last value winning.
		for (Map.Entry<? extends K, ? extends V> e : m.entrySet()) {
			put(e.getKey(), e.getValue());
		}
	}

	private static Object toLowerCaseKey(Object key) {
		return key instanceof String ? ((String) key).toLowerCase() : key;
	}
}
