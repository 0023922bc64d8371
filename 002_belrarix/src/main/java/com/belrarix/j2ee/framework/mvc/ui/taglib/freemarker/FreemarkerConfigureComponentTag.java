/*
 * A Freemarker tag whose component is a FreemarkerConfigureComponent, built from the request, the
 * value stack and this tag. The rest of its tag handling is inherited from
 * AbstractFreemarkerComponentTag.
 */
package com.belrarix.j2ee.framework.mvc.ui.taglib.freemarker;

import com.opensymphony.xwork2.util.ValueStack;
import com.belrarix.j2ee.framework.mvc.ui.taglib.component.FreemarkerConfigureComponent;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;

public class FreemarkerConfigureComponentTag extends AbstractFreemarkerComponentTag{

	private static final long serialVersionUID = 1L;

	@Override
	protected Component doGetBean(ValueStack stack,
			HttpServletRequest requset, HttpServletResponse response) {
		return new FreemarkerConfigureComponent(requset, stack, this);
	}

}
