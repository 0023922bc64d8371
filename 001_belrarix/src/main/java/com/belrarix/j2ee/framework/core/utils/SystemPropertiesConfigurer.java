/*
 * Loads properties files into the JVM system properties when Spring initialises the bean, after
 * the setters have run.
 */
package com.belrarix.j2ee.framework.core.utils;

import com.belrarix.j2ee.framework.core.charset.Charsets;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;

public class SystemPropertiesConfigurer implements InitializingBean {
	public void setCharsetType(String charsetType) {
		this.charsetType = charsetType;
	}

	public void setPropertiesLocations(String[] propertiesLocations) {
		this.propertiesLocations = propertiesLocations;
	}

	private String charsetType = "global";
	private String[] propertiesLocations = ObjectUtils.EMPTY_STRING_ARRAYS;

	public void afterPropertiesSet() throws Exception {
		// Each resource is read with the configured charset and merged in order, so a later file
		// overwrites keys set by an earlier one; with no locations nothing changes.
		Resource[] resources = ResourceUtils.getResources(propertiesLocations);
		for (Resource resource : resources) {
			System.getProperties().putAll(
					PropertiesUtils.newProperties(resource.getInputStream(),
							Charsets.getCharsetInstance(charsetType)));
		}
	}

}
