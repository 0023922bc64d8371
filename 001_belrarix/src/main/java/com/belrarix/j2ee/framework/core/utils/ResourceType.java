/*
 * Enumerates resource kinds, each with a type code and a comma-separated list of file extensions,
 * and maps an extension to its kind.
 */
package com.belrarix.j2ee.framework.core.utils;

import java.util.List;

public enum ResourceType {
	Image("IMAGE", "gif,png,bmp,tif,jpg,ico"), File("FILE", "All");

	private String type;
	private String extension;

	ResourceType(String type, String extension) {
		this.type = type;
		this.extension = extension;
	}

	private static final Constants<ResourceType> CONSTANTS = new Constants<ResourceType>(
			ResourceType.class);

	/**
	 * Returns a constant whose extension list contains ext, ignoring case; when none matches, File
	 * is the fallback.
	 */
	public static ResourceType getResourceTypeByExt(String ext) {
		List<ResourceType> resourceTypes = (List) CONSTANTS.getFieldCache()
				.values();

		for (ResourceType resourceType : resourceTypes) {
			if (StringUtils.containsIgnoreCase(resourceType.getExtension(), ext, ",")) {
				return resourceType;
			}
		}
		return File;
	}

	public String getExtension() {
		return extension;
	}

	public String getType() {
		return type;
	}
}
