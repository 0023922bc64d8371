/*
 * Formats output by dispatching on the viewer type: the type's inner name, with its first letter
 * upper-cased, picks a protected doResolve method that receives the content and the context.
 */
package com.belrarix.j2ee.framework.mvc.web.context.resolve;

import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.mvc.constants.ViewerType;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodContext;

public class MvcMethodContextOutputFormatResolverAdapter implements MvcMethodContextOutputFormatResolver
{
	public Object resolve(ViewerType viewerType, MvcMethodContext mvcMethodContext, Object content)
	{
		// 按输出类型反射调用对应的 doResolveXxx 方法
		return (String) InvokeUtils.invoke(this, "doResolve" + StringUtils.upperStartChar(viewerType.getInnerType()),
				Parameter_Class_Arrays, new Object[] { content, mvcMethodContext });
	}
	
	/**
	 * Returns the content unchanged; resolve then casts the result to String.
	 */
	protected Object doResolveXml(Object content, MvcMethodContext mvcMethodContext)
	{
		return content;
	}
	
	/**
	 * Must match every doResolve method's parameters in order: content first, then context.
	 */
	private final static Class[] Parameter_Class_Arrays =
	{ Object.class, MvcMethodContext.class };
}
