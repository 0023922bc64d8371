/*
 * Loads properties files from the classpath as UTF-8 text, with an optional static per-path cache
 * and an option to treat a missing file as empty. newProperties does the loading for any stream
 * and closes it. Failures are converted to the framework's base exception.
 */
package com.belrarix.j2ee.framework.core.utils;

import com.belrarix.j2ee.framework.core.charset.Charset;
import com.belrarix.j2ee.framework.core.charset.Charsets;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.core.io.ClassPathResource;

/**
 * 读取properties文件
 */
public class PropertiesUtils {

	/**
	 * Filled only when a caller passes cached=true, and never evicted.
	 */
	private static final Map<String, Properties> Properties_Cache = new ConcurrentHashMap<String, Properties>();

	private PropertiesUtils() {
	}

	/**
	 * 读取classpath下的properties文件(UTF-8)
	 * @param classpath classpath下的路径, 如 com/xx/Abc_modeldriven.properties
	 * @param cached 是否缓存读取的结果
	 * @param ignoreNotFound 文件不存在时返回空的Properties, 否则抛出异常
	 */
	public static Properties getProperties(String classpath, boolean cached, boolean ignoreNotFound) {
		// The cache is checked regardless of the cached flag, so a path cached once is returned
		// even to callers passing false.
		Properties properties = Properties_Cache.get(classpath);
		if (properties != null) {
			return properties;
		}
		ClassPathResource resource = new ClassPathResource(classpath);
		try {
			// A missing file with ignoreNotFound false reaches getInputStream, which throws
			// FileNotFoundException; the catch below converts it.
			if (!resource.exists() && ignoreNotFound) {
				// When cached is true this empty result is stored too, so a file that appears
				// later is not read.
				properties = new Properties();
			} else {
				properties = newProperties(resource.getInputStream(), Charsets.UTF_8);
			}
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
		if (cached) {
			Properties_Cache.put(classpath, properties);
		}
		return properties;
	}

	/**
	 * 按字符集读取输入流为Properties, 读取后关闭输入流
	 */
	public static Properties newProperties(InputStream inputStream, Charset charset) {
		Properties properties = new Properties();
		try {
			try {
				// Loading through a Reader applies the given charset rather than the ISO-8859-1
				// used by load(InputStream).
				properties.load(new InputStreamReader(inputStream, charset.getCharset()));
			} finally {
				// The inner finally closes the stream even when load fails, before the outer catch
				// converts the error.
				inputStream.close();
			}
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
		return properties;
	}

}
