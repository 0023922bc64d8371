/*
 * Stores and serves files on local disk; the registry maps each category to a base directory,
 * optionally extended by a supply folder. Every file path goes through getResolvedFile, which
 * creates the directory and rejects canonical paths outside the category directory. Reads and
 * File-based writes pass through the get and put interceptors, which can veto the operation and
 * supply the actual file access. When get writes to a ResponseOutputStream, a Range request header
 * resumes the transfer from its start offset, and the current HTTP response gets status and length
 * headers. The registry must be set before any path method runs.
 */
package com.belrarix.j2ee.framework.core.io.net.disk;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.exception.SystemException;
import com.belrarix.j2ee.framework.core.io.ResponseOutputStream;
import com.belrarix.j2ee.framework.core.io.net.ResourceStorageClient;
import com.belrarix.j2ee.framework.core.io.net.disk.category.ResourceCategoryDirectoryRegistry;
import com.belrarix.j2ee.framework.core.io.net.disk.interceptor.ResourceDiskStoreageGetInterceptor;
import com.belrarix.j2ee.framework.core.io.net.disk.interceptor.ResourceDiskStoreagePutInterceptor;
import com.belrarix.j2ee.framework.core.utils.FileCopyUtils;
import com.belrarix.j2ee.framework.core.utils.FileUtils;
import com.belrarix.j2ee.framework.core.utils.NumberUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mvc.utils.ActionContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.Assert;

public class ResourceDiskStorageClient
  implements ResourceStorageClient
{
  /**
   * The name returned here is also the fallback that get serves when the requested file is
   * missing.
   */
  public String getResourceAsNotFound(String category)
  {
    return this.resourceCategoryDirectoryRegistry.getResourceAsNotFound(category);
  }
  
  public boolean get(String category, String supplyFolder, String fileName, OutputStream os)
  {
    // An empty name is replaced by the category's fallback name, and the assertion below fails
    // only if that name is empty as well.
    if (TypeChecker.isEmpty(fileName)) {
      fileName = getResourceAsNotFound(category);
    }
    Assert.hasLength(fileName, "Please provide a file name!");
    // Throws IllegalArgumentException before any file access if the name resolves outside the
    // category directory.
    File targetFileName = getResolvedFile(category, supplyFolder, fileName);
    if (!targetFileName.exists())
    {
      logger.info(new StringBuilder().append("Parent Path:").append(targetFileName.getParent()).append(" Lost Default Name:").append(this.resourceCategoryDirectoryRegistry.getResourceAsNotFound(category)).toString());
      // Looks up the fallback name with findFileWithParents, starting from the requested file's
      // parent directory.
      targetFileName = FileUtils.findFileWithParents(targetFileName.getParent(), this.resourceCategoryDirectoryRegistry.getResourceAsNotFound(category));
      logger.info(new StringBuilder().append("Default File Name :").append(targetFileName).append(" Under ").append(category).toString());
    }
    // The null check covers a failed fallback lookup, and a directory cannot be streamed, so both
    // cases return false.
    if ((TypeChecker.isNull(targetFileName)) || (!targetFileName.exists()) || (targetFileName.isDirectory())) {
      return false;
    }
    // A veto returns false before any header or byte is written.
    if (!this.resourceDiskStoreageGetInterceptor.before(category, supplyFolder, fileName, targetFileName, os)) {
      return false;
    }
    try
    {
      // Headers are set before copying because a servlet response must carry its headers before
      // the body is written.
      long beginPoint = getResumeTransferFileRangeStartPoint(os);
      
      setResponseInformation(beginPoint, os, category, targetFileName);
      // Copying starts at beginPoint, so a resumed request sends only the remaining bytes.
      FileCopyUtils.copy(this.resourceDiskStoreageGetInterceptor.getRandomAccessFile(category, targetFileName), beginPoint, os);
      
      return true;
    }
    catch (Exception e)
    {
      // Any failure during header setup or copying is rethrown as the framework's base exception
      // instead of returning false.
      throw ExceptionUtils.convertThrowableToBaseException(e);
    }
  }
  
  /**
   * Uses the interceptor's size rather than File.length. For example, fileSize 1000 with
   * beginPoint 400 gives Content-Length 600, status 206 and Content-Range "bytes 400-999/1000".
   */
  private void setResponseInformation(long beginPoint, OutputStream os, String category, File file)
  {
    if (!(os instanceof ResponseOutputStream)) {
      return;
    }
    HttpServletResponse response = ActionContextUtils.getHttpResponse();
    long fileSize = this.resourceDiskStoreageGetInterceptor.getSize(category, file);
    
    response.setHeader("Content-Length", String.valueOf(fileSize - beginPoint));
    
    logger.info(new StringBuilder().append("Request Content-Length : ").append(fileSize - beginPoint).toString());
    logger.info(new StringBuilder().append("Request Range Start Point : ").append(beginPoint).toString());
    if (beginPoint == 0L)
    {
      response.setStatus(200);
      return;
    }
    // Resumed transfer: answer with partial content and the served byte range
    response.setStatus(206);
    
    response.setHeader("Content-Range", new StringBuilder().append("bytes ").append(beginPoint).append("-").append(fileSize - 1L).append("/").append(fileSize).toString());
  }
  
  /**
   * Only the start offset is read; the end of the range is ignored. For example, "bytes=400-" is
   * lowercased, cut after "bytes=" to "400-", then before "-" to "400", giving 400. Other stream
   * types always start at 0.
   */
  private long getResumeTransferFileRangeStartPoint(OutputStream os)
  {
    if (!(os instanceof ResponseOutputStream)) {
      return 0L;
    }
    ResponseOutputStream responseOutputStream = (ResponseOutputStream)os;
    String range = ActionContextUtils.getRequestHeader(responseOutputStream.getRequest(), "RANGE");
    logger.info(new StringBuilder().append("Request Header Range == ").append(range).toString());
    
    if (TypeChecker.isEmpty(range)) {
      return 0L;
    }
    range = StringUtils.substringAfter(range.toLowerCase(), "bytes=");
    return NumberUtils.parseLong(StringUtils.substringBefore(range, "-"));
  }
  
  /**
   * A null supply folder addresses the category directory itself, as in the other short overloads.
   */
  public boolean get(String category, String fileName, OutputStream os)
  {
    return get(category, null, fileName, os);
  }
  
  public boolean put(String category, String targetFileName, File sourceFile)
  {
    return put(category, null, targetFileName, sourceFile);
  }
  
  public boolean put(String category, String targetFileName, InputStream inputStream)
  {
    return put(category, null, targetFileName, inputStream);
  }
  
  /**
   * Unlike the File variant, this path consults no put interceptor. Failures throw SystemException
   * rather than returning false.
   */
  public boolean put(String category, String supplyFolder, String targetFileName, InputStream inputStream)
  {
    OutputStream os = null;
    try
    {
      File destinationFile = getResolvedFile(category, supplyFolder, targetFileName);
      
      FileUtils.makeDir(destinationFile.getParentFile().getAbsolutePath());
      os = new FileOutputStream(destinationFile);
      FileUtils.copy(inputStream, os, true);
    }
    catch (Exception e)
    {
      // The message calls getMakeDirectory again, which repeats the directory check and creation.
      throw new SystemException(new StringBuilder().append("Upload File Path:").append(getMakeDirectory(category, supplyFolder)).append(" Name:").append(targetFileName).append(" Failed.").toString(), e);
    }
    finally
    {
      // Runs even when the stream was never opened; close swallows the resulting exception from a
      // null stream.
      close(os);
    }
    return true;
  }
  
  public boolean put(String category, String supplyFolder, String targetFileName, File sourceFile)
  {
    OutputStream os = null;
    try
    {
      File destinationFile = getResolvedFile(category, supplyFolder, targetFileName);
      // A veto returns false before any directory is created or any byte is written.
      if (!this.resourceDiskStoreagePutInterceptor.before(category, destinationFile, sourceFile)) {
        return false;
      }
      FileUtils.makeDir(destinationFile.getParentFile().getAbsolutePath());
      os = new FileOutputStream(destinationFile);
      // The source is read through the interceptor's stream rather than opened directly.
      FileUtils.copy(this.resourceDiskStoreagePutInterceptor.getFileInputStream(category, sourceFile), os, true);
    }
    catch (Exception e)
    {
      throw new SystemException(new StringBuilder().append("Upload File Path:").append(getMakeDirectory(category, supplyFolder)).append(" Name:").append(targetFileName).append(" Failed.").toString(), e);
    }
    finally
    {
      close(os);
    }
    return true;
  }
  
  /**
   * The path check still runs first. The result is File.delete's, so a missing file gives false.
   */
  public boolean delete(String category, String supplyFolder, String fileName)
  {
    File file = getResolvedFile(category, supplyFolder, fileName);
    return file.delete();
  }
  
  /**
   * getMakeDirectory creates the directory as a side effect, even for get and delete.
   */
  private File getResolvedFile(String category, String supplyFolder, String fileName)
  {
    File file = new File(getMakeDirectory(category, supplyFolder), fileName);
    checkInsideDirectory(category, file);
    return file;
  }
  
  /**
   * Canonical paths resolve ".." segments and symbolic links. For example, with base /data/img, a
   * file at /data/img/../etc/x becomes /data/etc/x, lacks the prefix /data/img/ and is rejected.
   * The trailing separator keeps a sibling such as /data/img2 from matching, and the basePath
   * check covers a root base that already ends with one.
   */
  private void checkInsideDirectory(String category, File file)
  {
    try
    {
      String basePath = new File(getDirectory(category), ".").getCanonicalPath();
      String filePath = file.getCanonicalPath();
      String prefix = basePath.endsWith(File.separator) ? basePath : new StringBuilder().append(basePath).append(File.separator).toString();
      // Equality allows the category directory itself, which getMakeDirectory checks through new
      // File(path, ".").
      if ((!filePath.equals(basePath)) && (!filePath.startsWith(prefix))) {
        throw new IllegalArgumentException(new StringBuilder().append("Path ").append(file.getPath()).append(" is outside the resource directory of category ").append(category).toString());
      }
    }
    catch (IOException e)
    {
      // An IOException from canonicalization is wrapped as SystemException, so the caller never
      // gets an unchecked path.
      throw new SystemException(new StringBuilder().append("Resolve File Path:").append(file.getPath()).append(" Failed.").toString(), e);
    }
  }
  
  public boolean delete(String category, String fileName)
  {
    return delete(category, null, fileName);
  }
  
  public String getDirectory(String category)
  {
    return getDirectory(category, null);
  }
  
  public String getDirectory(String category, String supplyFolder)
  {
    Assert.notNull(this.resourceCategoryDirectoryRegistry, "Please provide a ResourceCategoryDirectoryRegistry!");
    
    String path = this.resourceCategoryDirectoryRegistry.getDirectory(category);
    if (TypeChecker.isEmpty(path)) {
      // A null directory from the registry fails this assertion with the category in the message.
      Assert.notNull(path, new StringBuilder().append("Please provide a resource disk path by category  ").append(category).toString());
    }
    if (!TypeChecker.isEmpty(supplyFolder)) {
      // The supply folder is joined onto the category directory and may point below it; callers
      // check the result against the category base.
      path = FileUtils.getFullFilePathName(path, supplyFolder);
    }
    return path;
  }
  
  public String getMakeDirectory(String category, String supplyFolder)
  {
    String path = getDirectory(category, supplyFolder);
    // The check runs before makeDir, so a supply folder that escapes the category directory is
    // rejected before any directory is created.
    checkInsideDirectory(category, new File(path, "."));
    FileUtils.makeDir(path);
    
    return path;
  }
  
  /**
   * All exceptions are swallowed, including the one from a null stream.
   */
  public final void close(InputStream is)
  {
    try
    {
      is.close();
    }
    catch (Exception e) {}
  }
  
  /**
   * Flush and close are attempted separately, so a failed flush still lets close run.
   */
  public final void close(OutputStream os)
  {
    try
    {
      os.flush();
    }
    catch (Exception e) {}
    try
    {
      os.close();
    }
    catch (Exception e) {}
  }
  
  public void setResourceCategoryDirectoryRegistry(ResourceCategoryDirectoryRegistry resourceCategoryDirectoryRegistry)
  {
    this.resourceCategoryDirectoryRegistry = resourceCategoryDirectoryRegistry;
  }
  
  public void setResourceDiskStoreageGetInterceptor(ResourceDiskStoreageGetInterceptor resourceDiskStoreageGetInterceptor)
  {
    this.resourceDiskStoreageGetInterceptor = resourceDiskStoreageGetInterceptor;
  }
  
  public void setResourceDiskStoreagePutInterceptor(ResourceDiskStoreagePutInterceptor resourceDiskStoreagePutInterceptor)
  {
    this.resourceDiskStoreagePutInterceptor = resourceDiskStoreagePutInterceptor;
  }
  
  /**
   * Interceptors default to the shared constants until the setters replace them.
   */
  private ResourceDiskStoreageGetInterceptor resourceDiskStoreageGetInterceptor = ResourceDiskStoreageGetInterceptor.Get_Default_Interceptor;
  private ResourceDiskStoreagePutInterceptor resourceDiskStoreagePutInterceptor = ResourceDiskStoreagePutInterceptor.Put_Default_Interceptor;
  /**
   * Stays null until set; getDirectory asserts on it.
   */
  private ResourceCategoryDirectoryRegistry resourceCategoryDirectoryRegistry;
  
  private static final Log logger = LogFactory.getLog(ResourceDiskStorageClient.class);
}
