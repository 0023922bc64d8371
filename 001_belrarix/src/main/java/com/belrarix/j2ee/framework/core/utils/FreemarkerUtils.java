package com.belrarix.j2ee.framework.core.utils;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;

import freemarker.template.Configuration;
import freemarker.template.TemplateExceptionHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Freemarker模板引擎 Utils
 * </p>
 */
public class FreemarkerUtils {

	private FreemarkerUtils() {
	}

	// =========================Freemarker Root Path PROPERTIES START=========
	private static final Map<String, Configuration> freemarkerConfiguration = new HashMap<String, Configuration>(5);

	/**
	 * Signals are stored upper-cased and looked up upper-cased, so the mapping ignores case. Both
	 * maps are touched only from synchronized static methods.
	 */
	private static final Map<String, String> freemarkerRootFolderAndSignal = new HashMap<String, String>(5);
	public static final String WebPath_RootFolder_Signal = "WebPath";

	/**
	 * Freemarker 拼写文件的根路径映射 <br>
	 * Map.put("WebPath", "/WEB-INF") <br>
	 * Map.put("FtlFile1", "D:/apps/work/ftlTemplateFloder1") <br>
	 * Map.put("FtlFile2", "D:/apps/work/ftlTemplateFloder1") <br>
	 *
	 * @param rootPathSignal
	 *            根路径标识
	 * @param rootRealPath
	 *            根路径标识对应的真是路径
	 */
	public static synchronized void setRootRealPathAndPathSignalMapper(String rootPathSignal, String rootRealPath) {
		freemarkerRootFolderAndSignal.put(rootPathSignal.toUpperCase(), rootRealPath);
	}

	// =========================Freemarker Root Path PROPERTIES END===========
	public static synchronized void setWebInfoPathMapper(String rootRealPath) {
		setRootRealPathAndPathSignalMapper(WebPath_RootFolder_Signal, rootRealPath);
	}

	// =========================Freemarker PROPERTIES START===================
	/**
	 * 获取Freemarker 的引擎对象
	 *
	 * @param rootPathSignal
	 *            根路径标识
	 * @param subFolder
	 *            根路径下的子路径,将读取这个路径下的模板文件,例如：/WEB-INF/ftl/ os: ftl即这里的subFolder
	 * @param encode
	 *            字符编码集
	 * @return
	 */
	public static synchronized Configuration getConfiguration(String rootPathSignal, String subFolder, String encode) {
		// Any signal beginning with "WEB-INF" resolves to the WebPath mapping.
		if (rootPathSignal.startsWith("WEB-INF")) {
			rootPathSignal = FreemarkerUtils.WebPath_RootFolder_Signal;
		}

		// The key uses the signal as passed, not upper-cased. "webpath" and "WebPath" therefore
		// cache separately, even though they resolve to the same folder.
		final String key = rootPathSignal + "." + subFolder;

		// A cached configuration is returned as is, so encode only takes effect on the first call
		// for a key.
		if (freemarkerConfiguration.containsKey(key)) {
			return freemarkerConfiguration.get(key);
		}

		try {
			final Configuration cfg = new Configuration(Configuration.VERSION_2_3_22);
			final File file = new File(StringUtils.trimToEmpty(freemarkerRootFolderAndSignal.get(rootPathSignal.toUpperCase()), rootPathSignal), subFolder);

			// 指定模板文件从何处加载的数据源，这里设置成一个文件目录。
			cfg.setDirectoryForTemplateLoading(file);
			// The first tag in each template decides between angle-bracket and square-bracket
			// syntax.
			cfg.setTagSyntax(Configuration.AUTO_DETECT_TAG_SYNTAX);
			cfg.setDefaultEncoding(encode);
			// Template errors propagate to the caller instead of being written into the output.
			cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);

			freemarkerConfiguration.put(key, cfg); // 搞多一个cache对象,避免多次获取模板文件的目录地址

			return cfg;
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}
	// ===========================Freemarker PROPERTIES END===================
}
