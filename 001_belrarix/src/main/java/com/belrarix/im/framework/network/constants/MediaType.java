/*
 * Base for media kinds that subclasses declare as static constants, each tagged with a type
 * string. getMediaType finds the constant of a given subclass whose type field equals the given
 * text.
 */
package com.belrarix.im.framework.network.constants;

import com.belrarix.j2ee.framework.core.utils.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供新的类型定义方法，可以灵活自定义各个类型
 * 
 *
 */
public class MediaType {
	
	protected MediaType( String type){
		this.type = type;
	}
	
	public String getType() {
		return type;
	}

	/**
	 * Keeps one Constants lookup per subclass, built the first time that class is asked for.
	 */
	private static Map<Class,Constants<MediaType>> Constants_Media_TypeMap = new HashMap<Class,Constants<MediaType>>();
	
	public static MediaType getMediaType(Class clzType, String type){
		// The first call for a class builds its Constants and stores it, and later calls reuse the
		// stored one.
		if(!Constants_Media_TypeMap.containsKey(clzType)){
			Constants_Media_TypeMap.put(clzType, new Constants<MediaType>(clzType));
		}
		return Constants_Media_TypeMap.get(clzType).asObjectByFieldName("type",type);	
	}

	private String type;
}
