/*
 * Looks up a category's directory and its not-found resource name in a Properties table. The table
 * starts empty and setProperties replaces it. For category img, the not-found name is read from
 * key img.ResourceNameAsLost.
 */
package com.belrarix.j2ee.framework.core.io.net.disk.category;

import java.util.Properties;

public class ResourceCategoryDirectoryPropertiesRegistry implements ResourceCategoryDirectoryRegistry {

	public ResourceCategoryDirectoryPropertiesRegistry() {
		properties = new Properties();
	}

	@Override
	public String getDirectory(String category) {
		return properties.getProperty(category);
	}

	@Override
	public String getResourceAsNotFound(String category) {
		return properties.getProperty(category + Resource_Lost_Default_Name);
	}

	private Properties properties = null;

	public void setProperties(Properties properties) {
		this.properties = properties;
	}

}
