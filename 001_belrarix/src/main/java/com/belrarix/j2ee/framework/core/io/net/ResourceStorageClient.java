/*
 * Storage contract for files grouped by category. A ResourceCategoryDirectoryRegistry maps each
 * category to a directory, and a supply folder can narrow it further. get writes a stored file to
 * the given stream, put stores one from a File or InputStream, and delete removes one, each
 * reporting a boolean. The getDirectory and getMakeDirectory methods return directory paths as
 * strings.
 */
package com.belrarix.j2ee.framework.core.io.net;

import com.belrarix.j2ee.framework.core.io.net.disk.category.ResourceCategoryDirectoryRegistry;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public abstract interface ResourceStorageClient
{
  public abstract String getResourceAsNotFound(String category);
  
  public abstract boolean get(String category, String supplyFolder, String fileName, OutputStream os);
  
  public abstract boolean get(String category, String fileName, OutputStream os);
  
  public abstract boolean put(String category, String targetFileName, File sourceFile);
  
  public abstract boolean put(String category, String supplyFolder, String targetFileName, InputStream inputStream);
  
  public abstract boolean put(String category, String targetFileName, InputStream inputStream);
  
  public abstract boolean put(String category, String supplyFolder, String targetFileName, File sourceFile);
  
  public abstract boolean delete(String category, String supplyFolder, String fileName);
  
  public abstract boolean delete(String category, String fileName);
  
  public abstract String getDirectory(String category);
  
  public abstract String getDirectory(String category, String supplyFolder);
  
  public abstract String getMakeDirectory(String category, String supplyFolder);
  
  public abstract void setResourceCategoryDirectoryRegistry(ResourceCategoryDirectoryRegistry resourceCategoryDirectoryRegistry);
}
