/*
 * Lets an outside step store a localised message on the context.
 */
package com.belrarix.j2ee.framework.mvc.web.context;

/**
 * 当前实例中的Message也有可能需要进行国际化解析，因为应该在自己的模块可以进行国际化的解析
 */
public interface MvcMethodContextI18NMessageAccessable {
	public void setI18nMessage(String message);
}
