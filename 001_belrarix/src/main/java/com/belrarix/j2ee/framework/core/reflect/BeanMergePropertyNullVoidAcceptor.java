/*
 * Accepts a property for merging unless its value is null or one of the shared empty constants in
 * ObjectUtils; accepted values are used unchanged.
 */
package com.belrarix.j2ee.framework.core.reflect;

import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

public class BeanMergePropertyNullVoidAcceptor implements
		BeanMergePropertyAcceptor {

	public boolean accept(String propertyName, Object originalValue) {
		if(TypeChecker.isNull(originalValue))
			return false ;
		// The checks use identity (==), so only those exact shared constant instances are
		// rejected; a freshly created empty list or map is still accepted.
		if(originalValue == ObjectUtils.EMPTY_CLASS_ARRAYS || 
				originalValue == ObjectUtils.EMPTY_LIST ||
				originalValue == ObjectUtils.EMPTY_MAP ||
				originalValue == ObjectUtils.EMPTY_MULTIHASHMAP ||
				originalValue == ObjectUtils.EMPTY_OBJECT_ARRAYS ||
				originalValue == ObjectUtils.EMPTY_STRING_ARRAYS || 
				originalValue == ObjectUtils.EMPTY_SORTHASHMAP)
		return false ;
		return true ;
	}

	public Object getValue(Object originalValue) {
		return originalValue ;
	}

}
