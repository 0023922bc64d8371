/*
 * Supplies the FreeMarker configuration and templates used by the tag components. initConfigure
 * binds the real /WEB-INF path from a ServletContextEvent. It then places the configuration's
 * existing loader ahead of a classpath loader, so templates are searched there first and on the
 * classpath after.
 */
package com.belrarix.j2ee.framework.mvc.ui.freemarker;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.utils.FileUtils;
import com.belrarix.j2ee.framework.core.utils.FreemarkerUtils;

import freemarker.cache.ClassTemplateLoader;
import freemarker.cache.MultiTemplateLoader;
import freemarker.cache.TemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;

import javax.servlet.ServletContextEvent;

/**
 * 标签所用freemarker模板的配置: 模板先从/WEB-INF/ftl下查找,再从classpath的ftl下查找(框架自带的模板)
 */
public class FreemarkerConfigurer {

	private static final String Template_Folder = "ftl";

	private static final String Template_Encoding = "UTF-8";

	private FreemarkerConfigurer() {
	}

	/**
	 * 绑定WEB-INF的真实路径,并加入classpath的模板
	 */
	public static void initConfigure(ServletContextEvent event) {
		FreemarkerUtils.setWebInfoPathMapper(event.getServletContext().getRealPath("/WEB-INF"));
		Configuration configuration = getConfiguration();
		// MultiTemplateLoader asks its loaders in array order, so a template found through the
		// existing loader hides a classpath template with the same path.
		configuration.setTemplateLoader(new MultiTemplateLoader(new TemplateLoader[] { configuration.getTemplateLoader(),
				new ClassTemplateLoader(FreemarkerConfigurer.class.getClassLoader(), "") }));
	}

	public static Configuration getConfiguration() {
		return FreemarkerUtils.getConfiguration(FreemarkerUtils.WebPath_RootFolder_Signal, "", Template_Encoding);
	}

	/**
	 * 取得主题下的模板, 如 simple/divcomponent + divcontainerpopbasic.ftl
	 */
	public static Template getTemplate(String theme, String template) {
		try {
			// The path is built from ftl, then the theme, then the template name, e.g. theme
			// "simple/divcomponent" with "divcontainerpopbasic.ftl". Any lookup or parse failure
			// is rethrown as the framework's base exception.
			return getConfiguration().getTemplate(FileUtils.getFullFilePathName(FileUtils.getFullFilePathName(Template_Folder, theme), template));
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}
}
