/*
 * Static helpers for files and streams: making and deleting directory trees, walking trees to
 * collect or visit regular files, finding a name on the file system and then on the class path,
 * joining path strings, measuring and formatting sizes, and copying streams. The recursive walkers
 * listFiles and executeEachFile descend through directories and pass only regular files on;
 * renameFiles builds on listFiles. Size display goes from getFileSize to getViewFileSizeUnit, and
 * copy is the shared byte pump behind mergeMultipleResource. No state is shared apart from the
 * size constants.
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

import org.springframework.util.Assert;

public final class FileUtils {
	/**
	 * Byte multipliers used by getViewFileSizeUnit; they are public, static and not final, and the
	 * MB and GB values are computed once at class load, so reassigning FILE_KB_SIZE later does not
	 * change them.
	 */
	public static long FILE_KB_SIZE = 1024;
	public static long FILE_MB_SIZE = FILE_KB_SIZE * 1024; 
	public static long FILE_GB_SIZE = FILE_MB_SIZE * 1024; 
	
	/**
	 * Chunk size, in bytes, of each read in copy.
	 */
	public static final int BUFFER_SIZE = 2048;

	
	
	public long getFileSizes(File f){//取得文件大小
        long s=0;
		try{
            if (!f.exists())
            	return 0;
	        FileInputStream fis = null;
	        fis = new FileInputStream(f);
	        // available() is the byte count the stream reports as readable without blocking; any
	        // exception is swallowed and leaves s at 0.
	        s= fis.available();
        } catch (Exception e) {
        }
        return s;
    }
	
	
	/** 创建文件目录
	 * 
	 * @param file
	 * @return
	 */
	public static boolean makeDir(String file) {
		return makeDir(new File(file));
	}
	
	/** 创建文件目录
	 * 
	 * @param file
	 * @return
	 */
	public static boolean makeDir(File file) {
		// A last name part containing a dot is taken as a file, so only its parents are made:
		// "logs/app.log" creates "logs". Otherwise the whole path is made as directories. mkdirs
		// returns false when the directories already exist, so false does not by itself mean
		// failure.
		if(file==null) {
			return false;
		}else {
			if(file.getName().contains(".")) {	//文件
				if(file.getParentFile()!=null) {
					return file.getParentFile().mkdirs();
				}
			}else {	//文件夹
				return file.mkdirs();
			}
		}
		
		// Reached only for a dotted name with no parent, such as "a.txt".
		return false;
		
	}
	
	/** 遍历目录，穷举目录
	 * 
	 * <p>
	 * 从起始目录开始逐级往上查找文件
	 * <p>
	 * 
	 * @param path	起始目录
	 * @param name	文件名
	 * @return File not null file an instance of File class
	 * 			   null==not exits file or indicates a directory
	 */
	public static File findFileWithParents(String path, String name) {
		if(TypeChecker.isEmpty(path) || TypeChecker.isEmpty(name))
			return null;
		
		File temp = new File(path, name);
		// Each pass moves the candidate one directory up: from path "/a/b" it tries "/a/b/name",
		// then "/a/name", then "/name", and returns null once the directory has no parent. A
		// directory with that name does not match, so the search goes past it.
		while(!(temp.exists() && temp.isFile())) {
			if(temp.getParentFile() == null || temp.getParentFile().getParentFile() == null) {
				return null;
			}
			
			temp = new File(temp.getParentFile().getParentFile(), name);
		}
		
		return temp;	//true == 存在并且不是目录
	}
	
	
	/**
	 * The file system is checked first, so an existing path wins over a class-path resource of the
	 * same name. With no class, only the thread context loader is asked. With a class, its loader
	 * is tried first (null for bootstrap classes), then Class.getResourceAsStream, which resolves
	 * a name without a leading slash against the class's package. The caller owns the returned
	 * stream and must close it.
	 */
	public static InputStream getResourceAsStream(String url, Class clazz) throws FileNotFoundException {
		File file = new File(url);
		if (!file.exists()) {
			InputStream is = null;
			if (clazz == null) {
				is = Thread.currentThread().getContextClassLoader().getResourceAsStream(url);
				
				if (!TypeChecker.isNull(is))
					return is;
				
				throw new FileNotFoundException(url + " cannot be found under " + Thread.currentThread().getContextClassLoader());
			} else {
				if (!TypeChecker.isNull(clazz.getClassLoader()))
					is = clazz.getClassLoader().getResourceAsStream(url);
				
				if (TypeChecker.isNull(is))
					is = clazz.getResourceAsStream(url);
				
				if (!TypeChecker.isNull(is))
					return is;
				
				throw new FileNotFoundException(url + " cannot be found under " + clazz);
			}
			
		}
		
		return new FileInputStream(file);
	} 
	

	public static InputStream getResourceAsStream(String url) throws FileNotFoundException {
		return getResourceAsStream(url, null);
	}
	
	
	/**
	 * Reads the whole resource, found as getResourceAsStream finds it, into memory; the loop stops
	 * at the first read that returns 0 or -1.
	 */
	public static ByteArrayOutputStream getByteArrayOutputStream(String filename) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		InputStream fis = getResourceAsStream(filename);
		BufferedInputStream bis = new BufferedInputStream(fis);
		
		byte bytes[] = new byte[4096];
		int read;
		
		while ((read = bis.read(bytes)) > 0) {
			baos.write(bytes, 0, read);
			bytes = new byte[4096];
		}
		
		bis.close();
		fis.close();
		
		return baos;
	}
	
	
	/** 遍历目录，返回所有文件
	 * 
	 * @param file
	 * @param filter
	 * @return
	 */
	public static List<File> listFiles(File file, FileFilter filter) {
		// Collects regular files only, depth first; directories themselves are never added. The
		// filter is applied to each directory's children, so a filter that rejects directories
		// stops descent into them. A regular file passed in directly is returned without
		// filtering, and an empty or unlistable directory gives an empty list.
		List<File> files = new ArrayList<File>();
		if (file.isFile()) {
			files.add(file);
			return files;
		}else{
			File fileArrays[] = (File[]) null;
			if(filter!=null){
				fileArrays = file.listFiles(filter);
			}else{
				fileArrays = file.listFiles();
			}
			
			if (TypeChecker.isEmpty(fileArrays))
				return files;
			
			for (int i = 0; i < fileArrays.length; i++) {
				files.addAll(listFiles(fileArrays[i], filter));
			}
		}
		
		return files;
	}
	
	
	/**
	 * Calls call.call once for every regular file under file, in listing order and unfiltered,
	 * passing the same args each time; a regular file passed in is visited itself.
	 */
	public static void executeEachFile(File file, Callable<File> call, Object...args) {
		if (file.isFile()) {
			call.call(file, args);
			return;
		}
		
		File fileArrays[] = file.listFiles();
		if (TypeChecker.isEmpty(fileArrays))
			return;
			
		for (int i=0; i<fileArrays.length; i++) {
			executeEachFile(fileArrays[i], call, args);
		}
	}
	
	
	public static List<File> listFiles(File file) {
		return listFiles(file, null);
	}
	
	
	
	/**
	 * Lists one level only, files and directories alike; a non-directory, a missing path or a
	 * failed listing gives the shared empty array from ObjectUtils.
	 */
	public static File [] listSimpleFiles(File file) {
		if (file.isDirectory() && file.exists()) {
			File files[] = file.listFiles();
			return TypeChecker.isNull(files)? ObjectUtils.EMPTY_FILE_ARRAYS : files;
		}
		
		return ObjectUtils.EMPTY_FILE_ARRAYS;
	}
	
	public static void delete(String file) {
		delete(new File(file));
	}
	
	public static void delete(File file) {
		if(file==null) {
			return;
		}else {
			 // A plain file or an empty directory lists as null or empty and is deleted at once. A
			 // non-empty directory has its children deleted first, depth first, because
			 // File.delete removes only empty directories. Failures are not reported.
			 if(TypeChecker.isEmpty(file.listFiles())) {
				 file.delete();
			 }else {
				 File fileArrays[] = file.listFiles();
				 int j=fileArrays.length;
				 for(int i=0; i<j; i++) {
					 FileUtils.delete(fileArrays[i].getAbsoluteFile());
				 }
				 
				 file.delete();
			 }
		}
		
		
	}
	
	
	public static void renameFiles(File file, FileFilter filter, String targExt) {
		List<File> files = listFiles(file, filter);
		int j=files.size();
		for (int i=0; i<j; i++) {
			File orgFile = (File) files.get(i);
			String fileName = orgFile.toString();
			// Only names with a dot are renamed, and the text after the last dot is replaced:
			// "/d/a.tar.gz" with targExt "zip" becomes "/d/a.tar.zip". Once the name has a dot,
			// the last dot of the whole path falls inside the name. Results of renameTo are
			// ignored.
			if (orgFile.getName().lastIndexOf(".") >= 0) {
				fileName = fileName.substring(0, fileName.toLowerCase().lastIndexOf("."));
				fileName = fileName + "." + targExt;
				orgFile.renameTo(new File(fileName));
			}
		}
	}
	
	
	/** 文件路径、文件名
	 * 
	 * @param filePath
	 * @param fileName
	 * @return
	 */
	public static File getFile(String filePath, String fileName) {
		return new File(filePath, fileName);
	}
	
	
	/** 获取文件的完整路径名
	 * 
	 * @param filePath
	 * @param fileName
	 * @return
	 */
	public static String getFullFilePathName(String filePath, String fileName) {
		// Both parts are trimmed, and null becomes empty. With no separator at the join and both
		// parts present, one "/" is inserted, so "dir" and "a.txt" give "dir/a.txt". With one
		// separator the parts are joined as they are, and an empty part leaves only the other.
		filePath = StringUtils.trimToEmpty(filePath);
		fileName = StringUtils.trimToEmpty(fileName);
		String fileFullPath = filePath+fileName;
		int fileSeparatorCount=0;		//文件分割符的数目
		if(filePath.endsWith("/") || filePath.endsWith("\\")) {
			fileSeparatorCount=fileSeparatorCount+1;
		}
		if(fileName.startsWith("/") || fileName.startsWith("\\")) {
			fileSeparatorCount=fileSeparatorCount+1;
		}
		if(fileSeparatorCount==0 && !TypeChecker.isEmpty(filePath) && !TypeChecker.isEmpty(fileName)) {
			fileFullPath=filePath+"/"+fileName;
		}
		
		if(fileSeparatorCount==2 && !TypeChecker.isEmpty(filePath) && !TypeChecker.isEmpty(fileName)) {
			fileName=fileName.substring(1);
			fileFullPath=filePath+"/"+fileName;
		}
		
		return fileFullPath;
	}
	
	
	/** 判断是否存在
	 * 
	 * @param filePath
	 * @param fileName
	 * @return
	 */
	public static boolean isFile(String filePath, String fileName) {
		try {
			// Any exception while building or probing the path counts as not found.
			File file = new File(FileUtils.getFullFilePathName(filePath, fileName));
			if(file.exists() && file.isFile())
				return true;
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**获取文件名和扩展名(第一个是文件名，第二个是扩展名)
	 * 
	 * @param fileName
	 * @return
	 */
	public static String[] getFileNameAndExtension(String fileName) {
		fileName = StringUtils.trimToEmpty(fileName);
		if (TypeChecker.isEmpty(fileName))
			return new String[]{"", ""};
		
		// Splits at the last dot: "a.tar.gz" gives {"a.tar", "gz"}, ".bashrc" gives {"", "bashrc"}
		// and "README" gives {"README", ""}.
		int index = fileName.lastIndexOf(".");
		
		if(index<0)
			return new String[]{fileName, ""};
		
		return new String[]{fileName.substring(0, index), fileName.substring(index+1)};
	}
	
	/** 文件大小
	 * 
	 * @param file
	 * @return
	 */
	public static long getFileSize(File file) {
		try {
			// Null, missing paths and directories report 0, as does any I/O error, so 0 does not
			// tell an empty file from a failure.
			if (TypeChecker.isNull(file) || !file.exists() || !file.isFile())
				return 0;
			
			RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
			long length = randomAccessFile.length();
			randomAccessFile.close();
			
			return length;
		}catch(Exception e) {
			return 0L;
		}
	}
	
	
	/** 获取上传文件
	 * 
	 * @param dir
	 * @param fileName
	 * @return
	 */
	public static File getUploadFile(String dir, String fileName) {
		// Joins with the platform separator, unlike getFullFilePathName, and does not check
		// whether dir already ends in one.
		return new File(dir+File.separator+fileName);
	}
	
	
	/** 获取上传文件大小
	 * 
	 * @param dir
	 * @param fileName
	 * @return
	 */
	public static long getUploadFileSize(String dir, String fileName) {
		return getFileSize(getUploadFile(dir, fileName));
	}
	
	
	
	/** 获取文件大小显示值
	 * 
	 * <p>
	 * returnValue[0]=  格式化后的大小
	 * 
	 * returnValue[1]=  bytes KB MB
	 * </p>
	 * 
	 * @param file
	 * @return returnValue[0]= 格式化后的大小 returnValue[1]= bytes KB MB
	 */
	public static String [] getViewFileSizeUnit(File file) {
		long fileSize = getFileSize(file);
		return getViewFileSizeUnit(fileSize);
	}
	
	
	/** 获取文件大小显示值
	 * 
	 * @param fileSize 文件大小 bytes
	 * @return returnValue[0]= 格式化后的大小 returnValue[1]= bytes KB MB
	 */
	public static String [] getViewFileSizeUnit(long fileSize) {
		// Below 1024 the byte count is kept as it is. From 1024 up to, but not including, 1048576
		// it is divided by 1024, so 1536 becomes 1.5 KB. Anything larger is shown in MB, with no
		// GB step. The number is rendered by NumberUtils.formatCurrency.
		double size = fileSize * 1.0d;
		String unit = "bytes";
		if (size < FILE_KB_SIZE) {
			
		}else if (size >= FILE_KB_SIZE && size < FILE_MB_SIZE) {
			size = size * 1.0d / FILE_KB_SIZE;
			unit = "KB";
		}else if (size >= FILE_MB_SIZE) {
			size = size * 1.0d / FILE_MB_SIZE;
			unit = "MB";
		}
		
		return new String[]{NumberUtils.formatCurrency(size), unit};
	}
	
	/** 重置文件后缀名
	 * 
	 * @param orginalFileName
	 * @param targetFileName
	 * @return
	 */
	public static String renameFileExtension(String orginalFileName, String  targetFileName) {
		// Swaps the original extension for the target's, so "report.txt" with "x.pdf" gives
		// "report.pdf"; this is a text substitution of the dotted extension within the name.
		return StringUtils.replace(orginalFileName
				,"."+getFileNameAndExtension(orginalFileName)[1]
				,"."+getFileNameAndExtension(targetFileName)[1]);
	}
	
	/**
	 * 合并多个源（输入流）到一个输出流（关闭输出）
	 * @param out
	 * @param ins
	 */
	public static void mergeMultipleResource(OutputStream out, InputStream ...ins){
		try {
			// Inputs are copied in argument order, and copy closes each one. out is closed in
			// finally even when a copy throws.
			for(InputStream in: ins){
				copy(in, out, false);
			}
		}finally {
			try {
				out.close();
			} catch (Exception e2) {
			}
		}
	}
	
	
	/**
	 * Returns the bytes written, counted in an int. out is flushed after the last chunk. The input
	 * is always closed, the output only when closedOutputStream is true, and any failure is
	 * rethrown as the exception from ExceptionUtils.convertThrowableToBaseException.
	 */
	public static int copy(InputStream in, OutputStream out, boolean closedOutputStream) {
		Assert.notNull(in, "No InputStream specified");
		Assert.notNull(out, "No OutputStream specified");

		try {
			
			int byteCount = 0;
			byte[] buffer = new byte[BUFFER_SIZE];
			int bytesRead = -1;
			
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
				byteCount += bytesRead;
			}
			
			out.flush();
			return byteCount;
		}catch (Exception ep) {
			throw ExceptionUtils.convertThrowableToBaseException(ep);
		} finally {
			try {
				in.close();
			} catch (IOException ex) {
			}
			
			try {
				if (closedOutputStream)
					out.close();
			} catch (IOException ex) {
			}
		}
	}
	
	
	
	/** 获取全路径
	 * 
	 * @param fileName
	 * @param filePaths
	 * @return
	 */
	public static String getFullFilePathsName(String fileName, String ...filePaths) {
		// Returns "" when no paths are given; otherwise the joined directory, which ends in "/" if
		// any segment was non-empty, followed by fileName.
		if (TypeChecker.isEmpty(filePaths)) {
			return "";
		}
		
		return getFullFilePaths(filePaths)+fileName;
	}
	
	
	/** 获取全的路径
	 * 
	 * @param filePaths
	 * @return
	 */
	public static String getFullFilePaths(String ...filePaths) {
		if (TypeChecker.isEmpty(filePaths)) {
			return "";
		}
		
		StringBuffer filePath = new StringBuffer(filePaths.length * 50);
		// Empty segments are skipped. A segment without a trailing separator gets "/" appended,
		// and a segment ending in one has its backslashes turned into "/": "a", "" and "b\" give
		// "a/b/".
		for (String path : filePaths) {
			if(!TypeChecker.isEmpty(path)) {
				if(path.endsWith("/") || path.endsWith("\\")) {
					filePath.append(StringUtils.replace(path, "\\", "/"));
				}else{
					filePath.append(path);
					filePath.append("/");
				}
			}
		}
		
		return filePath.toString();
	}
	
	
	/** 创建临时文件
	 * 
	 * @param prefix
	 * @param suffix
	 * @return
	 */
	public static File newTempFile(String prefix, String suffix) {
		try {
			// The appended millisecond time keeps the prefix at least three characters long, as
			// createTempFile requires, and the file is created in the default temp directory. If
			// creation fails, a File in the working directory is returned without being created.
			return File.createTempFile(prefix+System.currentTimeMillis(), suffix);
		}catch (IOException e) {
			return new File(prefix+System.currentTimeMillis() + suffix);
		}
	}
	
	
	public static File newTempDataFile() {
		return newTempFile("temp", ".data");
	}
	
	
	public static boolean close(InputStream is) {
		try {
			// Returns false instead of throwing when close fails, including for a null stream.
			is.close();
			return true;
		}catch(Exception e) {
			return false;
		}
	}
	
	
	public static boolean close(OutputStream os) {
		// Close is tried even when flush fails; the result is true only if both succeed.
		boolean flag = true;
		
		try {
			os.flush();
		}catch(Exception e) {
			flag = false;
		}
		
		try {
			os.close();
		}catch(Exception e) {
			flag = false;
		}
		
		return flag;
	}
	
	public static boolean flush(OutputStream os) {
		boolean flag = true;
		
		try {
			os.flush();
		}catch(Exception e) {
			flag = false;
		}
		
		return flag;
	}
	
	private FileUtils(){};

	
	public static void main(String args[]) {
		// Prints the path of a new temp file; each run creates that file.
		System.out.println(newTempDataFile());
	}
}
