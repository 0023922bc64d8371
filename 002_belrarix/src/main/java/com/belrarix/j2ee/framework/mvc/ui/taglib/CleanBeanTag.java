/*
 * Contract for a tag that resets its own state through clear().
 */
package com.belrarix.j2ee.framework.mvc.ui.taglib;

/**
 * 可被清理的Struts2标签(一般使用在页面重复引用的情况)
 */
public interface CleanBeanTag {

	public void clear();
	
}
