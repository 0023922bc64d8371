/*
 * MultiHashMap whose put and both putAll overloads throw UnsupportedOperationException, so entries
 * can't be added through these methods.
 */
package com.belrarix.j2ee.framework.core.collections;

import java.util.Collection;
import java.util.Map;


public class EmptyMultiHashMap extends MultiHashMap {

	@Override
	public Object put(Object object, Object object1) {
		throw new UnsupportedOperationException("put(Object object, Object object1)");
	}

	@SuppressWarnings("unchecked")
	@Override
	public void putAll(Map map) {
		throw new UnsupportedOperationException("putAll(Map map)");
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean putAll(Object arg0, Collection arg1) {
		throw new UnsupportedOperationException("Object arg0, Collection arg1");
	}

}
