/*
 * Set backed by an ArrayList that keeps insertion order. Each add first runs a linear contains
 * check, so adding costs time proportional to the current size.
 */
package com.belrarix.j2ee.framework.core.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SortHashSet implements Set {

	private List sets;

	public SortHashSet() {
		sets = new ArrayList();
	}

	public SortHashSet(int size) {
		sets = new ArrayList(size);
	}

	public SortHashSet(Collection collection) {
		sets = new ArrayList();
		// Goes through add, so duplicates in the given collection are dropped and each first
		// occurrence keeps its position.
		addAll(collection);
	}

	public int size() {
		return sets.size();
	}

	public boolean isEmpty() {
		if (sets.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean contains(Object element) {
		return sets.contains(element);
	}

	public Iterator iterator() {
		return sets.iterator();
	}

	public Object[] toArray() {
		return sets.toArray();
	}

	public Object[] toArray(Object[] array) {
		return sets.toArray(array);
	}

	/**
	 * Duplicates are judged by equals. Adding "a", "b", "a" leaves [a, b], and the third call
	 * returns false.
	 */
	public boolean add(Object element) {
		if (contains(element)) {
			return false;
		} else {
			return sets.add(element);
		}
	}

	public boolean remove(Object element) {
		return sets.remove(element);
	}

	public boolean containsAll(Collection collection) {
		return sets.containsAll(collection);
	}

	public boolean addAll(Collection collection) {
		for (Iterator it = collection.iterator(); it.hasNext();) {
			add(it.next());
		}
		// Returns true whether or not any element was new.
		return true;
	}

	public boolean retainAll(Collection collection) {
		return sets.retainAll(collection);
	}

	public boolean removeAll(Collection collection) {
		return sets.removeAll(collection);
	}

	public void clear() {
		sets.clear();
	}

	/**
	 * Returns the backing list itself, so elements added through it skip the duplicate check in
	 * add.
	 */
	public List getList() {
		return sets;
	}

}
