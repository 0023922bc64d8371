/*
 * Spring component for ViewerType.Xml. It creates an empty root element, adds the context's items
 * through XmlWriteBuilder and returns the resulting XML text.
 */
package com.belrarix.j2ee.framework.mvc.web.text;

import com.belrarix.j2ee.framework.core.io.xml.XmlWriteBuilder;
import com.belrarix.j2ee.framework.mvc.constants.ViewerType;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodContext;

import org.springframework.stereotype.Component;

/**
 * 按 @XmlFieldAttribute 标注的字段输出方法上下文的XML
 */
@Component
public class MvcMethodContextFormatXmlText extends AbstractMvcMethodContextFormatText<String> {

	@Override
	protected String doResolveMethodContext(MvcMethodContext mvcMethodContext, String charset) {
		XmlWriteBuilder xmlWriteBuilder = new XmlWriteBuilder();
		xmlWriteBuilder.createRootEmptyElement();
		xmlWriteBuilder.addXmlItems(mvcMethodContext);
		return xmlWriteBuilder.toXmlText();
	}

	@Override
	public ViewerType resolveType() {
		return ViewerType.Xml;
	}

}
