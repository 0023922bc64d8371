/*
 * Tag base that splits a template of the chosen theme at the body marker. The part before the
 * marker is written when the tag opens and the part after it when the tag closes, so the JSP body
 * lands between them. The template is looked up from the theme and template attributes. clear
 * resets template, cssClass, name and id after each use but leaves theme as set.
 */
package com.belrarix.j2ee.framework.mvc.ui.taglib.freemarker;

import com.opensymphony.xwork2.util.ValueStack;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.mvc.ui.freemarker.FreemarkerConfigurer;
import com.belrarix.j2ee.framework.mvc.ui.taglib.CleanBeanTag;
import com.belrarix.j2ee.framework.mvc.ui.taglib.component.AbstractFreemarkerComponent;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;

/**
 * 含标签体的Html freemarker标签: 模板中${body}之前的内容在标签开始时输出,之后的内容在标签结束时输出
 */
public abstract class HtmlFreemarkerComponentTag extends AbstractFreemarkerComponentTag implements CleanBeanTag {

	private static final long serialVersionUID = 1L;

	public static final String Default_Theme = "simple";

	/**
	 * FreemarkerConfigurer.getTemplate resolves the template file from this value together with
	 * the template name.
	 */
	private String theme = Default_Theme;
	private String template;
	private String cssClass = "";
	private String name;

	@Override
	protected Component doGetBean(ValueStack stack, HttpServletRequest request, HttpServletResponse response) {
		return new AbstractFreemarkerComponent<HtmlFreemarkerComponentTag>(FreemarkerConfigurer.getTemplate(getTheme(), getTemplate()), this, stack) {

			@Override
			protected boolean doStart(Writer writer, String freeMarkerTemplateContent) throws Throwable {
				writer.write(StringUtils.substringBefore(freeMarkerTemplateContent, Body_Signal));
				return true;
			}

			@Override
			protected void doEnd(Writer writer, String freeMarkerTemplateContent, String body, boolean stack) throws Throwable {
				// Only the text after the marker is written here; the body passed in is not
				// written by this method.
				writer.write(StringUtils.substringAfter(freeMarkerTemplateContent, Body_Signal));
			}
		};
	}

	/**
	 * 标签重复使用时, 清除上次设定的属性
	 */
	@Override
	public void clear() {
		// theme is not reset, so a value set by a subclass constructor, such as the tree theme,
		// stays in place when the instance is reused.
		template = null;
		cssClass = "";
		name = null;
		setId(null);
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getCssClass() {
		return cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
