/*
 * Interface for a map that returns a list of values per key and the list of its keys.
 */
package com.belrarix.j2ee.framework.core.collections;

import java.util.List;

public interface SortMultiMap<K, V extends List> {

	public abstract List getList(Object object);

	public abstract List keyList();

	public abstract Object put(Object object, Object object1);

}
