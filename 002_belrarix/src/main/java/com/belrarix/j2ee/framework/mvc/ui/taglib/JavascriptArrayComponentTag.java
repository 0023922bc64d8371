package com.belrarix.j2ee.framework.mvc.ui.taglib;

import com.opensymphony.xwork2.util.ValueStack;
import com.belrarix.j2ee.framework.mvc.ui.taglib.component.JavascriptArrayComponent;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ComponentTagSupport;

/**
 * Javascript对象数组初始化
 */
public class JavascriptArrayComponentTag extends ComponentTagSupport{
	
	private static final long serialVersionUID = 3122545052093229722L;
	
	/**
	 * Plain tag attributes with no defaults; each stays null unless the page sets it.
	 */
	private String name;
	private String fields;
	private String context;
	private String scriptBody;
	
	/**
	 * @return the context
	 */
	public String getContext() {
		return context;
	}
	/**
	 * @return the fields
	 */
	public String getFields() {
		return fields;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the scriptBody
	 */
	public String getScriptBody() {
		return scriptBody;
	}
	/**
	 * @param scriptBody the scriptBody to set
	 */
	public void setScriptBody(String scriptBody) {
		this.scriptBody = scriptBody;
	}
	/**
	 * @param context the context to set
	 */
	public void setContext(String context) {
		this.context = context;
	}
	/**
	 * @param fields the fields to set
	 */
	public void setFields(String fields) {
		this.fields = fields;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public Component getBean(ValueStack stack, HttpServletRequest requset,
			HttpServletResponse response) {
		// A new component per call, handed the tag itself instead of copied values.
		return new JavascriptArrayComponent(stack,this);
	}
	
	@Override
	protected void populateParams() {
		//do nothing
	}
}
