package com.belrarix.j2ee.framework.core.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * 排序的Map，采用2组List记录key-value的对应，使得这个Map同时具有排序和索引功能。
 */
public class SortHashMap implements Map, Serializable {

	/**
	 * keyList and objectList are parallel lists: the value for keyList.get(i) is
	 * objectList.get(i). Every change must touch both at the same index.
	 */
	private List keyList;
	private List objectList;

	/**
	 * keySize sizes the key list and objSize sizes the value list.
	 */
	public SortHashMap(int keySize, int objSize) {
		keyList = new ArrayList(keySize);
		objectList = new ArrayList(objSize);
	}

	/**
	 * Creates an empty map whose key list has the given initial capacity.
	 */
	public SortHashMap(int size) {
		keyList = new ArrayList(size);
		objectList = new ArrayList();
	}

	public SortHashMap() {
		keyList = new ArrayList();
		objectList = new ArrayList();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Map#size()
	 */
	public int size() {
		return keyList.size();
		// should also assert that keyList.size()==objectList.size() !!
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Map#isEmpty()
	 */
	public boolean isEmpty() {
		return keyList.isEmpty();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Map#containsKey(java.lang.Object)
	 */
	public boolean containsKey(Object object) {
		return keyList.contains(object);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Map#containsValue(java.lang.Object)
	 */
	public boolean containsValue(Object object) {
		return objectList.contains(object);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Map#get(java.lang.Object)
	 */
	public Object get(Object object) {
		// Lookup is a linear scan that compares keys with equals, so it is O(n).
		int i = keyList.indexOf(object);
		if (i < 0 || i >= size())
			return null;
		return objectList.get(i);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Map#put(java.lang.Object, java.lang.Object)
	 */
	public Object put(Object object, Object object1) {
		// Re-putting a key removes it first, which moves it to the end. After put a, put b, put a,
		// the order is b, a.
		Object previous = remove(object);
		keyList.add(object);
		objectList.add(object1);
		return previous;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Map#remove(java.lang.Object)
	 */
	public Object remove(Object object) {
		int i = keyList.indexOf(object);
		if (i < 0)
			return null;
		// List.remove(Object) drops the first equal key, which is the same index i used for the
		// value.
		keyList.remove(object);
		return objectList.remove(i);
	}

	/**
	 * @param map
	 *            The map to put into this one.
	 */
	public void putAll(SortHashMap map) {
		for (Iterator it = map.keyList().iterator(); it.hasNext();) {
			Object obj = it.next();
			put(obj, map.get(obj));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Map#putAll(java.util.Map)
	 */
	public void putAll(Map map) {
		// Only another SortHashMap can be copied in, through the overload above.
		throw new UnsupportedOperationException("putAll(Map map)");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Map#clear()
	 */
	public void clear() {
		keyList.clear();
		objectList.clear();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Map#keySet()
	 */
	public Set keySet() {
		// Returns an ordered copy, so changes to the returned set do not affect this map.
		return new LinkedHashSet(keyList);
	}

	/**
	 * Returns the key objects in a {@link java.util.List} object.
	 * 
	 * @return A {@link java.util.List} of the key objects.
	 */
	public List keyList() {
		// Returns the live list. Changing it directly breaks its pairing with the values.
		return keyList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Map#values()
	 */
	public Collection values() {
		// Returns the live value list, with the same pairing rule as keyList().
		return objectList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Map#entrySet()
	 */
	public Set entrySet() {
		throw new UnsupportedOperationException("entrySet()");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Map#equals(java.lang.Object)
	 */
	public boolean equals(Object object) {
		// Equality depends on order: the same entries in a different order are not equal, and no
		// other Map type is ever equal.
		if (!(object instanceof SortHashMap))
			return false;
		SortHashMap seqMap = (SortHashMap) object;
		if (this.keyList.equals(seqMap.keyList)
				&& this.objectList.equals(seqMap.objectList))
			return true;
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Map#hashCode()
	 */
	public int hashCode() {
		return keyList.hashCode() + objectList.hashCode();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Using min keeps toString from failing if the two lists ever differ in length.
		int j = Math.min(keyList.size(), objectList.size());
		for (int i = 0; i < j; i++) {
			sb.append(keyList.get(i));
			sb.append("=");
			sb.append(objectList.get(i));
			sb.append("  ");
		}
		return sb.toString();
	}
}
