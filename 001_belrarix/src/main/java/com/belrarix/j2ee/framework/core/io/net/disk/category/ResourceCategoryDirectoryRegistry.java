/*
 * Resolves a category to a directory, and to a second entry whose key is the category plus the
 * suffix constant.
 */
package com.belrarix.j2ee.framework.core.io.net.disk.category;

public interface ResourceCategoryDirectoryRegistry {

	String Resource_Lost_Default_Name = ".ResourceNameAsLost";

	public String getDirectory(String category);

	public String getResourceAsNotFound(String category);

}
