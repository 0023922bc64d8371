/*
 * Groups many items under each key. Every key goes through String.valueOf before it is stored or
 * looked up, so keys 1 and "1" share one list and a null key is stored as "null". The first put
 * for a key creates an ArrayList, and later puts append to it.
 */
package com.belrarix.j2ee.framework.core.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/*
 * 一个key对应多个值的Map: put(key, item)把item追加到key的列表中。
 * key以字符串保存与查找(String.valueOf), 所以用Class或字段值串查找的结果相同。
 */
public class MultiHashMap<K, V extends Collection> {

	private final Map<String, V> map;

	public MultiHashMap() {
		map = new HashMap<String, V>();
	}

	public MultiHashMap(int size) {
		map = new HashMap<String, V>(size);
	}

	/**
	 * 把item追加到key的列表中, 返回item
	 */
	@SuppressWarnings("unchecked")
	public Object put(K key, Object item) {
		V items = map.get(String.valueOf(key));
		if (items == null) {
			// The ArrayList is cast to V without a check, so V must be a type that an ArrayList
			// satisfies.
			items = (V) new ArrayList();
			map.put(String.valueOf(key), items);
		}
		items.add(item);
		return item;
	}

	/**
	 * 把other中的每个key-value追加进来
	 */
	@SuppressWarnings("unchecked")
	public void putAll(Map other) {
		for (Iterator it = other.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Each entry's value is appended as one item, even when the value is itself a
			// collection.
			put((K) entry.getKey(), entry.getValue());
		}
	}

	/**
	 * 把items的每一项追加到key的列表中
	 */
	public boolean putAll(K key, Collection items) {
		for (Iterator it = items.iterator(); it.hasNext();) {
			put(key, it.next());
		}
		// An empty collection adds nothing, creates no key and returns false.
		return !items.isEmpty();
	}

	public V getCollection(Object key) {
		return map.get(String.valueOf(key));
	}

	public boolean containsKey(Object key) {
		return map.containsKey(String.valueOf(key));
	}

	public Set<String> keySet() {
		return map.keySet();
	}

	public String toString() {
		return map.toString();
	}
}
