/*
 * Loads an ExportSqlConfigurer eagerly in the constructor by resolving the location, parsing the
 * XML and binding it to the bean; getExportSqlConfigurer then returns that single result.
 */
package com.belrarix.j2ee.framework.orm.exportsql.configurer;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.io.xml.XPathParser;
import com.belrarix.j2ee.framework.core.io.xml.XmlPaserJavaBean;
import com.belrarix.j2ee.framework.core.utils.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 装载导出SQL配置文件(如 classpath:exportsql/exportsql-mysql.xml)
 */
public class ExportSqlConfigurerLoader {

	private ExportSqlConfigurer exportSqlConfigurer;

	public ExportSqlConfigurerLoader(String configLocation) {
		try {
			InputStream inputStream = ResourceUtils.getResource(configLocation).getInputStream();
			try {
				exportSqlConfigurer = (ExportSqlConfigurer) new XmlPaserJavaBean(new XPathParser(inputStream), ExportSqlConfigurer.class).resolve();
			} finally {
				// Closing in finally releases the stream even if binding fails; only IOException
				// is converted through ExceptionUtils, and other exceptions pass through
				// unchanged.
				inputStream.close();
			}
		} catch (IOException e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	public ExportSqlConfigurer getExportSqlConfigurer() {
		return exportSqlConfigurer;
	}
}
