/*
 * Keeps a list of items per key on top of SortHashMap. The first put for a key stores a new
 * ArrayList, and later puts append to it and return the item.
 */
package com.belrarix.j2ee.framework.core.collections;

import java.util.ArrayList;
import java.util.List;

/*
 * 按key插入顺序排列的一键多值Map: put(key, item)把item追加到key的列表中。
 */
public class SortMultiHashMap<K, V extends List> extends SortHashMap implements SortMultiMap<K, V> {

	public SortMultiHashMap() {
		super();
	}

	public SortMultiHashMap(int size) {
		super(size);
	}

	/**
	 * 把item追加到key的列表中, 返回item
	 */
	public Object put(Object key, Object item) {
		List items = (List) get(key);
		if (items == null) {
			items = new ArrayList();
			// super.put stores the list itself, because this class's put would append to a list
			// instead.
			super.put(key, items);
		}
		items.add(item);
		return item;
	}

	@SuppressWarnings("unchecked")
	public V getList(Object key) {
		return (V) get(key);
	}

}
