/*
 * Locks the map instance around get, put, containsKey, remove, putAll, size, isEmpty and clear of
 * a HashMap. Inherited methods such as keySet, values and entrySet take no lock, and each call
 * locks on its own, so a containsKey followed by a put are two separate steps.
 */
package com.belrarix.j2ee.framework.core.collections;

import java.util.HashMap;
import java.util.Map;

/*
 * 读写方法同步的HashMap。
 */
public class SynchronizedHashMap<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = 1L;

	public SynchronizedHashMap() {
		super();
	}

	public SynchronizedHashMap(int size) {
		super(size);
	}

	public synchronized V get(Object key) {
		return super.get(key);
	}

	public synchronized V put(K key, V value) {
		return super.put(key, value);
	}

	public synchronized boolean containsKey(Object key) {
		return super.containsKey(key);
	}

	public synchronized int size() {
		return super.size();
	}

	public synchronized boolean isEmpty() {
		return super.isEmpty();
	}

	public synchronized void clear() {
		super.clear();
	}

	public synchronized V remove(Object key) {
		return super.remove(key);
	}

	public synchronized void putAll(Map<? extends K, ? extends V> m) {
		super.putAll(m);
	}
}
