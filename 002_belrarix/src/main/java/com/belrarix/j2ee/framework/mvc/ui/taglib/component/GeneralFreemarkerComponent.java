/*
 * A Freemarker component that writes the template content straight to the writer when the tag
 * starts, and does nothing when it ends. Resolving the bean map is left to the parent class.
 */
package com.belrarix.j2ee.framework.mvc.ui.taglib.component;

import com.opensymphony.xwork2.util.ValueStack;
import com.belrarix.j2ee.framework.mvc.ui.taglib.freemarker.AbstractFreemarkerComponentTag;

import freemarker.template.Template;

import java.io.Writer;
import java.util.Map;

/**
 * @param <T>
 * 
 * 不经过FreeMarker渲染,直接输出的FreeMarkerComponent
 * 
 * 若有必要,可以处理相应的数据
 */
public class GeneralFreemarkerComponent<T extends AbstractFreemarkerComponentTag> extends AbstractFreemarkerComponent<T>{

	public GeneralFreemarkerComponent(Template template,
			T htmlFreemarkerComponentTag, ValueStack stack) {
		super(template, htmlFreemarkerComponentTag, stack);
	}

	/**
	 * Left empty, because all output is written in doStart.
	 */
	@Override
	protected void doEnd(Writer writer, String freeMarkerTemplateContent, String body, boolean stack)
			throws Throwable {
		//do nothing.
	}

	@Override
	protected boolean doStart(Writer writer, String freeMarkerTemplateContent)
			throws Throwable {
		
		writer.write(freeMarkerTemplateContent);
		// The flush pushes the written content out before doStart returns to the parent.
		writer.flush();
		
		return false;
	}

	/**
	 * This override only calls the parent and adds no behaviour of its own.
	 */
	@Override
	protected Map getResovledBeanPopulatedMap(T htmlFreemarkerComponentTag,
			Map beanMap) {
		return super.getResovledBeanPopulatedMap(htmlFreemarkerComponentTag, beanMap);
	} 
	
}
