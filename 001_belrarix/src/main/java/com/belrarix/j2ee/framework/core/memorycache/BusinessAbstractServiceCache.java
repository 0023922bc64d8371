/*
 * Base cache holding a selector key string for subclasses; the final getter trims it, so a null or
 * blank setting reads back as an empty string.
 */
package com.belrarix.j2ee.framework.core.memorycache;

import com.belrarix.j2ee.framework.core.utils.StringUtils;

public abstract class BusinessAbstractServiceCache implements BusinessServiceCache {
	
	public final String getCacheStrategySelectorKey(){
		return StringUtils.trimToEmpty(cacheStrategySelectorKey);
	}
	
	public void setCacheStrategySelectorKey(String cacheStrategySelectorKey){
		this.cacheStrategySelectorKey = cacheStrategySelectorKey;
	}
	
	private String cacheStrategySelectorKey = "";
}
