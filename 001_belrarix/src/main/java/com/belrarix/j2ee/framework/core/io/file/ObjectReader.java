/*
 * Reads one serialized object, either from the file system or from the classpath depending on the
 * location type. Any failure becomes a framework exception.
 */
package com.belrarix.j2ee.framework.core.io.file;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.utils.FileUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * 从文件或 classpath 读取一个序列化的对象
 */
public class ObjectReader {

	private String path;

	private ResourceLocationType resourceLocationType;

	public ObjectReader(String path, ResourceLocationType resourceLocationType) {
		this.path = path;
		this.resourceLocationType = resourceLocationType;
	}

	public Object read() {
		ObjectInputStream in = null;
		try {
			// Any value other than ClassPath, including File, reads from the file system.
			InputStream is = resourceLocationType == ResourceLocationType.ClassPath ? FileUtils.getResourceAsStream(path, ObjectReader.class)
					: new FileInputStream(path);
			in = new ObjectInputStream(is);
			return in.readObject();
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		} finally {
			// Closing the object stream also closes the underlying stream it wraps.
			FileUtils.close(in);
		}
	}
}
