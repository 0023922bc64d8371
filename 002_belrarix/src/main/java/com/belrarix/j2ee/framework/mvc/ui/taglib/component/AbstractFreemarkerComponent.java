/*
 * Renders a Struts tag through a FreeMarker template. start collects the tag's fields into a map,
 * resolves %{...} values, renders the template into a string once and passes that string to
 * doStart. end passes the same string and the tag body to doEnd before the standard end handling.
 * The template's ${body} renders as Body_Signal, which marks where the body goes.
 */
package com.belrarix.j2ee.framework.mvc.ui.taglib.component;

import com.opensymphony.xwork2.util.ValueStack;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.mvc.ui.taglib.freemarker.AbstractFreemarkerComponentTag;

import freemarker.template.Template;

import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ComponentTagSupport;

/**
 * 以freemarker模板渲染标签属性的Component, 模板中可用标签的各属性(如id,name,cssClass)
 *
 * @param <T>
 */
public abstract class AbstractFreemarkerComponent<T extends AbstractFreemarkerComponentTag> extends Component {

	/**
	 * 模板中${body}输出的标记, 标签体在此处输出
	 */
	public static final String Body_Signal = "<!--FreemarkerComponent.Body-->";

	private Template template;
	private T htmlFreemarkerComponentTag;
	private String freeMarkerTemplateContent;

	public AbstractFreemarkerComponent(Template template, T htmlFreemarkerComponentTag, ValueStack stack) {
		super(stack);
		this.template = template;
		this.htmlFreemarkerComponentTag = htmlFreemarkerComponentTag;
	}

	@Override
	public boolean start(Writer writer) {
		super.start(writer);
		try {
			Map beanMap = new HashMap();
			// id is added by hand because the field walk below stops before ComponentTagSupport,
			// so fields of that class and the classes above it are not read.
			beanMap.put("id", htmlFreemarkerComponentTag.getId());
			// Classes are read from the tag's own class upward, and later puts overwrite earlier
			// ones. For a shared field name, the class nearest ComponentTagSupport therefore wins.
			// The tag must descend from ComponentTagSupport for the walk to end.
			for (Class clz = htmlFreemarkerComponentTag.getClass(); clz != ComponentTagSupport.class; clz = clz.getSuperclass()) {
				for (Field field : clz.getDeclaredFields()) {
					if (!Modifier.isStatic(field.getModifiers())) {
						beanMap.put(field.getName(), InvokeUtils.getFieldValue(htmlFreemarkerComponentTag, field));
					}
				}
			}
			// Put last so that a tag field named body cannot replace the marker.
			beanMap.put("body", Body_Signal);
			StringWriter content = new StringWriter();
			template.process(getResovledBeanPopulatedMap(htmlFreemarkerComponentTag, beanMap), content);
			freeMarkerTemplateContent = content.toString();
			return doStart(writer, freeMarkerTemplateContent);
		} catch (Throwable e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	@Override
	protected boolean end(Writer writer, String body, boolean popComponentStack) {
		try {
			doEnd(writer, freeMarkerTemplateContent, body, popComponentStack);
		} catch (Throwable e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
		// doEnd runs before super.end, which may pop the component stack.
		return super.end(writer, body, popComponentStack);
	}

	/**
	 * 标签属性值为%{...}表达式时, 以ValueStack取得其值
	 */
	protected Map getResovledBeanPopulatedMap(T htmlFreemarkerComponentTag, Map beanMap) {
		for (Object key : beanMap.keySet()) {
			Object value = beanMap.get(key);
			// Only whole strings such as "%{user.name}" are resolved through the ValueStack;
			// "a%{b}" and "%{b" stay as text. Replacing the value of an existing key is not a
			// structural change, so the keySet iteration does not fail.
			if (value instanceof String && ((String) value).startsWith("%{") && ((String) value).endsWith("}")) {
				beanMap.put(key, findValue((String) value));
			}
		}
		return beanMap;
	}

	/**
	 * 标签开始时输出, 返回是否输出标签体
	 */
	protected abstract boolean doStart(Writer writer, String freeMarkerTemplateContent) throws Throwable;

	protected abstract void doEnd(Writer writer, String freeMarkerTemplateContent, String body, boolean stack) throws Throwable;

}
