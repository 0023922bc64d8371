/*
 * Merge acceptor that rejects null source values and the shared empty constants from ObjectUtils,
 * and passes accepted values through unchanged.
 */
package com.belrarix.j2ee.framework.core.reflect;

import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

public class BeanMergePropertyNullVoidAcceptor implements BeanMergePropertyAcceptor {

	public boolean accept(String fieldName, Object fromValue) {
		if(TypeChecker.isNull(fromValue)){
			return false;
		}else if(  fromValue==ObjectUtils.EMPTY_CLASS_ARRAYS
				 ||fromValue==ObjectUtils.EMPTY_LIST
				 ||fromValue==ObjectUtils.EMPTY_MAP
				 ||fromValue==ObjectUtils.EMPTY_MULTIHASHMAP
				 ||fromValue==ObjectUtils.EMPTY_OBJECT_ARRAYS
				 ||fromValue==ObjectUtils.EMPTY_STRING_ARRAYS
				 ||fromValue==ObjectUtils.EMPTY_SORTHASHMAP){
			return false;
		}else{
			return true;
		}
	}

	public Object getValue(Object fromValue) {
		return fromValue;
	}

}
