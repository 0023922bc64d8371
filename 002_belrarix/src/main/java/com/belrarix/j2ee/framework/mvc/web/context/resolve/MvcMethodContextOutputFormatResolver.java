/*
 * Contract for turning content into output for a given viewer type, with the method context
 * available.
 */
package com.belrarix.j2ee.framework.mvc.web.context.resolve;

import com.belrarix.j2ee.framework.mvc.constants.ViewerType;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodContext;

/**
 * 解析格式器
 *
 */
public interface MvcMethodContextOutputFormatResolver
{
	
	public Object resolve(ViewerType viewerType, MvcMethodContext mvcMethodContext, Object content);
}
