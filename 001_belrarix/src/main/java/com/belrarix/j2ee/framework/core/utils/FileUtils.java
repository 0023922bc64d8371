/*
 * Static helpers for local files and streams: finding a file or classpath resource, reading it
 * fully into memory, walking directory trees recursively, deleting and renaming, joining path
 * strings, measuring sizes and formatting them for display, and copying or closing streams.
 * Several methods build on others. The String overload of getByteArrayOutputStream reads through
 * getResourceAsStream, and the one-argument listFiles and getResourceAsStream pass null onward.
 * isFile joins its parts with getFullFilePathName, the upload and display helpers go through
 * getFileSize, and mergeMultipleResource calls copy once per input. The KB and MB fields at the
 * bottom set the display unit thresholds.
 */
package com.belrarix.j2ee.framework.core.utils;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.utils.support.Callable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 文件辅助类
 * </p>
 * 
 * 
 */
public final class FileUtils
{
	/**
	 * 获取当前文件的大小
	 * 
	 */
	public long getFileSizes(File f)
	{
		try
		{
			// A missing file gives 0 instead of letting the stream constructor throw, and any
			// other exception in the block also gives 0.
			if (!f.exists())
			{
				return 0;
			}
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			// The result is the byte count that the newly opened stream reports as readable
			// without blocking.
			return fis.available();
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public static boolean makeDir(String file)
	{
		return makeDir(new File(file));
	}

	public static boolean makeDir(File file)
	{
		if (file == null)
		{
			return false;
		}

		// A last name segment that contains a dot is treated as a file name, so only its parent
		// directories are made: "out/img/a.png" creates "out/img", while "out/img" creates itself.
		// The result is that of mkdirs, which is false when the directory already exists.
		if (file.getName().contains("."))
		{
			if (file.getParentFile() != null)
			{
				return file.getParentFile().mkdirs();
			}

			// A bare dotted name such as "a.txt" has no parent, so nothing is created and false is
			// returned.
			return false;
		}

		return file.mkdirs();
	}

	public static File findFileWithParents(String path, String name)
	{
		// An empty path or name gives null before the filesystem is touched.
		if (TypeChecker.isEmpty(path) || TypeChecker.isEmpty(name))
		{
			return null;
		}

		File temp = new File(path, name);

		// Each miss climbs two levels, because the candidate's parent is the directory just
		// searched. For path "/a/b" and name "x" it tries "/a/b/x", then "/a/x", then "/x", and
		// then returns null. A directory with that name never counts as found.
		while (!temp.exists() || !temp.isFile())
		{
			if (temp.getParentFile() == null || temp.getParentFile().getParentFile() == null)
			{
				temp = null;

				break;
			}

			temp = new File(temp.getParentFile().getParentFile(), name);
		}

		return temp;
	}

	public static InputStream getResourceAsStream(String url, Class clazz) throws FileNotFoundException
	{
		File file = new File(url);

		// A real file at the path always wins, and the classpath is searched only when none
		// exists.
		if (!file.exists())
		{
			InputStream is = null;

			// Without a class, only the thread context class loader is asked.
			if (clazz == null)
			{
				is = Thread.currentThread().getContextClassLoader().getResourceAsStream(url);

				if (!TypeChecker.isNull(is))
				{
					return is;
				}

				throw new FileNotFoundException(url + " cannot be found under " + Thread.currentThread().getContextClassLoader());
			}

			// With a class, its loader is tried first, skipped when null as for bootstrap classes.
			// Class.getResourceAsStream is tried next, which resolves names without a leading
			// slash relative to the class's package.
			if (!TypeChecker.isNull(clazz.getClassLoader()))
			{
				is = clazz.getClassLoader().getResourceAsStream(url);
			}

			if (TypeChecker.isNull(is))
			{
				is = clazz.getResourceAsStream(url);
			}

			if (!TypeChecker.isNull(is))
			{
				return is;
			}

			// When both lookups fail, FileNotFoundException is thrown rather than null returned.
			throw new FileNotFoundException(url + " cannot be found under " + clazz);
		}

		return new FileInputStream(file);
	}
	
	/**
	 * 获取文件的输入流，文件不存在时从当前线程的classpath中查找
	 * 
	 * @param url 文件路径
	 * @return
	 * @throws FileNotFoundException 
	 */
	public static InputStream getResourceAsStream(String url) throws FileNotFoundException
	{
		return getResourceAsStream(url, null);
	}
	
	/**
	 * 获取文件的 ByteArrayOutputStream
	 * 
	 * @param url
	 * @return
	 * @throws IOException
	 */
	public static ByteArrayOutputStream getByteArrayOutputStream(String url) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		InputStream fis = getResourceAsStream(url);

		BufferedInputStream bis = new BufferedInputStream(fis);

		int len = 0;

		byte[] bytes = new byte[4096];

		// Reads in 4096-byte chunks until read returns -1 and closes both streams after the loop;
		// the caller receives the filled buffer.
		while ((len = bis.read(bytes)) > 0)
		{
			baos.write(bytes, 0, len);

			bytes = new byte[4096];
		}

		bis.close();

		fis.close();

		return baos;
	}

	/**
	 * 获取文件的 ByteArrayOutputStream
	 * 
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public static ByteArrayOutputStream getByteArrayOutputStream(File file) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Uses the same loop as the String overload, but opens the file directly with no classpath
		// fallback, so a missing file throws FileNotFoundException.
		InputStream fis = new FileInputStream(file);

		BufferedInputStream bis = new BufferedInputStream(fis);

		int len = 0;

		byte[] bytes = new byte[4096];

		while ((len = bis.read(bytes)) > 0)
		{
			baos.write(bytes, 0, len);

			bytes = new byte[4096];
		}

		bis.close();

		fis.close();

		return baos;
	}

	/**
	 * 列出路径下所有文件
	 * 
	 * @param file
	 *            当前文件夹路径
	 * @param filter
	 *            文件过滤器
	 * @return
	 */
	public static List<File> listFiles(File file, FileFilter filter)
	{
		List<File> files = new ArrayList<File>();

		// A plain file returns a list of just itself, which ends the recursion. Directories add
		// only the files found beneath them, never themselves.
		if (file.isFile())
		{
			// 如果为文件,则直接添加
			files.add(file);

			return files;
		}

		File[] fileArrays = (File[]) null;

		// The filter is applied at every level, so a directory it rejects is never descended into.
		if (filter != null)
		{
			fileArrays = file.listFiles(filter);
		}
		else
		{
			fileArrays = file.listFiles();
		}

		// A directory with nothing listed gives an empty list.
		if (TypeChecker.isEmpty(fileArrays))
		{
			return files;
		}

		for (int i = 0; i < fileArrays.length; i++)
		{
			files.addAll(listFiles(fileArrays[i], filter));
		}

		return files;
	}

	/**
	 * 遍历执行文件
	 * 
	 * @param file
	 * @param call
	 */
	public static void executeEachFile(File file, Callable<File> call, Object... args)
	{
		// Visits files depth-first in listing order and passes the same args to every callback.
		// Directories are never handed to the callback.
		if (file.isFile())
		{
			call.call(file, args);

			return;
		}

		File[] fileArrays = file.listFiles();

		if (TypeChecker.isEmpty(fileArrays))
		{
			return;
		}

		for (int i = 0; i < fileArrays.length; i++)
		{
			executeEachFile(fileArrays[i], call, args);
		}
	}

	/**
	 * 列出路径下所有文件
	 * 
	 * @param file
	 *            当前文件夹路径
	 * @return
	 */
	public static List<File> listFiles(File file)
	{
		return listFiles(file, null);
	}
	
	/**
	 * 获取文件夹下面第一层文件信息（没有递归遍历）
	 * 
	 * @param file
	 * @return
	 */
	public static File[] listSimpleFiles(File file) {
		// Returns only direct entries, files and subdirectories alike. A non-directory or a null
		// listing gives the shared empty array.
		if (file.isDirectory() && file.exists()) {
			File[] files = file.listFiles();
			
	        return TypeChecker.isNull(files) ? ObjectUtils.EMPTY_FILE_ARRAYS : files;
	    } else {
	        return ObjectUtils.EMPTY_FILE_ARRAYS;
	    }
	}

	/**
	 * 删除文件夹及下层的子文件夹和所有的文件
	 * 
	 * @param file
	 */
	public static void delete(String file)
	{
		delete(new File(file));
	}

	/**
	 * 删除文件夹及下层的子文件夹和所有的文件
	 * 
	 * @param file
	 */
	public static void delete(File file)
	{
		if (file == null)
		{
			return;
		}

		// A plain file or an empty directory has nothing listed and is deleted at once. Otherwise
		// the children are removed depth-first before the directory itself, because File.delete
		// fails on a non-empty directory.
		if (TypeChecker.isEmpty(file.listFiles()))
		{
			file.delete();

			return;
		}

		final File[] files = file.listFiles();
		final int j = files.length;

		for (int i = 0; i < j; i++)
		{
			delete(files[i].getAbsoluteFile());
		}

		file.delete();
	}

	public static void renameFiles(File file, FileFilter filter, String targExt)
	{
		List files = listFiles(file, filter);
		File orgFile;
		String fileName;
		int j = files.size();

		for (int i = 0; i < j; i++)
		{
			orgFile = (File) files.get(i);
			fileName = orgFile.toString();

			// Only names containing a dot are renamed. Everything from the last dot of the full
			// path on is replaced, so "/d/a.txt" with "bak" becomes "/d/a.bak".
			if (orgFile.getName().lastIndexOf(".") >= 0)
			{
				fileName = fileName.substring(0, fileName.toLowerCase().lastIndexOf(".")) + "." + targExt;
			}
			else
			{
				continue;
			}

			orgFile.renameTo(new File(fileName));
		}
	}

	/**
	 * 获取文件 - file对象
	 * 
	 * @param filePath
	 * @param fileName
	 * @return
	 */
	public static File getFile(String filePath, String fileName)
	{
		return new File(filePath, fileName);
	}

	/**
	 * 获取文件的完整的路径和文件名
	 * 
	 * @param filePath
	 *            文件路径
	 * @param fileName
	 *            文件名
	 * @return
	 */
	public static String getFullFilePathName(String filePath, String fileName)
	{

		filePath = StringUtils.trimToEmpty(filePath);
		fileName = StringUtils.trimToEmpty(fileName);

		// If either part is empty, the other is returned unchanged through this plain
		// concatenation.
		String fileFullPath = filePath + fileName; // 文件路径+文件名称
		int fileSeparatorCount = 0; // 统计连接处分隔符出现次数
		// 判断文件路径是否以“/”或“\”结束
		if ((filePath.endsWith("/") || filePath.endsWith("\\")))
		{
			fileSeparatorCount++;
		}
		// 判断文件名称是否以“/”或“\”开始
		if ((fileName.startsWith("/") || fileName.startsWith("\\")))
		{
			fileSeparatorCount++;
		}
		// 当filePath结尾没有“/”而fileName开头没有“/”的情况下
		if (fileSeparatorCount == 0 && !TypeChecker.isEmpty(filePath) && !TypeChecker.isEmpty(fileName))
		{
			// For example, "/a" and "b" give "/a/b".
			fileFullPath = filePath + "/" + fileName;
		}
		// 当filePath结尾有“/”且fileName开头有“/”的情况下
		if (fileSeparatorCount == 2 && !TypeChecker.isEmpty(filePath) && !TypeChecker.isEmpty(fileName))
		{
			// When both sides carry a separator, one is dropped: "/a/" and "/b" give "/a/b", and
			// mixed kinds such as "c:\\x\\" and "/y" give "c:\\x\\y".
			fileName = fileName.substring(1);
			fileFullPath = filePath + fileName;
		}
		return fileFullPath;
	}

	/**
	 * 验证当前的路径是否为文件
	 * 
	 * @param filePath
	 * @param fileName
	 * @return
	 */
	public static boolean isFile(String filePath, String fileName)
	{
		try
		{
			final File file = new File(getFullFilePathName(filePath, fileName));

			// True only for an existing regular file; a directory or any thrown exception gives
			// false.
			if (file.exists() && file.isFile())
			{
				return true;
			}

			return false;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * 通过文件名获取文件的名称和后缀
	 * 
	 * @param fileName
	 * @return (表达式为true时, 短文件名, 后缀名) <br>
	 *         (表达式为false时, 空字符串, 空字符串)
	 */
	public static String[] getFileNameAndExtension(String fileName)
	{
		fileName = StringUtils.trimToEmpty(fileName);

		if (TypeChecker.isEmpty(fileName))
		{
			return new String[]
			{ "", "" };
		}

		// Splits at the last dot: "a.b.txt" gives {"a.b", "txt"}, "readme" gives {"readme", ""},
		// and ".cfg" gives {"", "cfg"}.
		int index = fileName.lastIndexOf(".");

		if (index < 0)
		{
			return new String[]
			{ fileName, "" };
		}

		return new String[]
		{ fileName.substring(0, index), fileName.substring(index + 1) };
	}

	/**
	 * 获取文件大小
	 * 
	 * @param file
	 * @return
	 */
	public static long getFileSize(File file)
	{
		try
		{
			// Null, missing or non-regular files give 0, as does any failure while opening, so a
			// result of 0 does not tell an empty file from an error.
			if (TypeChecker.isNull(file) || !file.exists() || !file.isFile())
			{
				return 0L;
			}

			RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");

			long length = randomAccessFile.length();

			randomAccessFile.close();

			return length;
		}
		catch (Exception e)
		{
			return 0L;
		}
	}

	public static File getUploadFile(String dir, String fileName)
	{
		return new File(dir + File.separator + fileName);
	}

	public static long getUploadFileSize(String dir, String fileName)
	{
		return getFileSize(getUploadFile(dir, fileName));
	}

	public static String[] getViewFileSizeUnit(File file)
	{
		return getViewFileSizeUnit(getFileSize(file));
	}

	/**
	 * 获取文件的显示大小和单位
	 * 
	 * @param fileSize
	 * @return
	 */
	public static String[] getViewFileSizeUnit(long fileSize)
	{
		double size = fileSize * 1.0;
		String unit = "bytes";

		// Below 1024 the byte count is kept. From 1024 it is shown in KB and from 1048576 in MB,
		// so 1536 is formatted as 1.5 with "KB". FILE_GB_SIZE is not used here.
		if (size < FILE_KB_SIZE)
		{

		}
		else if (size >= FILE_KB_SIZE && size < FILE_MB_SIZE)
		{
			size = size * 1.0 / FILE_KB_SIZE;
			unit = "KB";
		}
		else if (size >= FILE_MB_SIZE)
		{
			size = size * 1.0 / FILE_MB_SIZE;
			unit = "MB";
		}

		return new String[]
		{ NumberUtils.formatCurrency(size), unit };
	}

	public static String renameFileExtension(String orginalFileName, String targetFileName)
	{
		// Swaps the original's dotted extension for the target's, so "a.txt" and "b.pdf" give
		// "a.pdf".
		return StringUtils.replace(orginalFileName, "." + FileUtils.getFileNameAndExtension(orginalFileName)[1], "." + FileUtils.getFileNameAndExtension(targetFileName)[1]);
	}

	public static void mergeMultipleResource(OutputStream os, InputStream... inputStreams)
	{
		try
		{
			// Each input is copied and closed in turn while the output stays open between them.
			// The output is closed in finally even when a copy throws, and a failure to close is
			// ignored.
			for (InputStream is : inputStreams)
			{
				copy(is, os, false);
			}
		}
		finally
		{
			/* 一定要关闭OutputStream */
			try
			{
				os.close();
			}
			catch (Exception e)
			{

			}
		}
	}

	/**
	 * Copy the contents of the given InputStream to the given OutputStream. Closes the InputStream when done, and the
	 * OutputStream only if requested.
	 * 
	 * @param in
	 *            InputStream to copy from
	 * @param out
	 *            OutputStream to copy to
	 * @param closedOutputStream
	 *            true - output stream to be closed
	 * @return the number of bytes copied
	 */
	public static int copy(InputStream in, OutputStream out, boolean closedOutputStream)
	{
		// A null stream fails here with Spring's IllegalArgumentException before anything is read
		// or closed.
		org.springframework.util.Assert.notNull(in, "No InputStream specified");
		org.springframework.util.Assert.notNull(out, "No OutputStream specified");

		try
		{
			int byteCount = 0;
			byte[] buffer = new byte[BUFFER_SIZE];
			int bytesRead = -1;

			// Reads until end of stream (-1), then flushes so buffered data reaches its target
			// even when the caller keeps out open.
			while ((bytesRead = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, bytesRead);
				byteCount += bytesRead;
			}

			out.flush();

			return byteCount;
		}
		catch (Exception ep)
		{
			// Every exception, checked IOException included, is rethrown as ExceptionUtils'
			// converted exception, so callers need no throws clause. The finally block still
			// closes in, and closes out when asked.
			throw ExceptionUtils.convertThrowableToBaseException(ep);
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (IOException e)
			{
			}

			try
			{
				if (closedOutputStream)
				{
					out.close();
				}
			}
			catch (IOException e)
			{
			}
		}
	}

	public static String getFullFilePathsName(String fileName, String... filePaths)
	{
		// With no directories the result is "" even when fileName is set. Otherwise the name
		// follows the joined path, so ("x.txt", "a", "b") gives "a/b/x.txt".
		if (TypeChecker.isEmpty(filePaths))
		{
			return "";
		}

		return getFullFilePaths(filePaths) + fileName;
	}

	public static String getFullFilePaths(String... filePaths)
	{
		if (TypeChecker.isEmpty(filePaths))
		{
			return "";
		}

		final StringBuffer filePath = new StringBuffer(filePaths.length * 50);
		String path;

		for (final String s : filePaths)
		{
			path = s;

			if (TypeChecker.isEmpty(path))
			{
				continue;
			}

			// A segment already ending in a separator is kept, with its backslashes turned into
			// "/"; any other segment gets "/" appended. So ("a", "b\\") gives "a/b/", while "a\\b"
			// gives "a\\b/".
			if (path.endsWith("/") || path.endsWith("\\"))
			{
				filePath.append(StringUtils.replace(path, "\\", "/"));
			}
			else
			{
				filePath.append(path).append("/");
			}
		}

		return filePath.toString();
	}

	public static File newTempFile(String prefix, String suffix)
	{
		try
		{
			// The current time is appended to the prefix before the file is created in the system
			// temp directory. On IOException the fallback is a File relative to the working
			// directory that is not created on disk.
			return File.createTempFile(prefix + System.currentTimeMillis(), suffix);
		}
		catch (IOException e)
		{
			return new File(prefix + System.currentTimeMillis() + suffix);
		}
	}

	public static File newTempDataFile()
	{
		return newTempFile("temp", ".data");
	}

	public static boolean close(InputStream is)
	{
		try
		{
			// Any failure gives false instead of throwing, a null stream included.
			is.close();

			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public static boolean close(OutputStream os)
	{
		boolean flag = true;

		try
		{
			// Flush and close are tried separately, so a failed flush still lets close run; false
			// means either step threw.
			os.flush();
		}
		catch (Exception e)
		{
			flag = false;
		}

		try
		{
			os.close();
		}
		catch (Exception e)
		{
			flag = false;
		}

		return flag;
	}

	public static boolean flush(OutputStream os)
	{
		boolean flag = true;

		try
		{
			os.flush();
		}
		catch (Exception e)
		{
			flag = false;
		}

		return flag;
	}

	private FileUtils()
	{
	}

	/**
	 * These byte thresholds are 1024, 1048576 and 1073741824. Each is computed from the one
	 * declared above it during class initialization, so their order matters.
	 */
	public static long FILE_KB_SIZE = 1L * 1024;
	public static long FILE_MB_SIZE = 1L * FILE_KB_SIZE * 1024L;
	public static long FILE_GB_SIZE = 1L * FILE_MB_SIZE * 1024L;
	/**
	 * Size of the read buffer that copy fills on each pass.
	 */
	public static final int BUFFER_SIZE = 2048;

	public static void main(String[] args)
	{
		System.out.println(newTempDataFile());
	}
}
