/*
 * Contract for turning a method context into output of type T, tagged with the viewer type it
 * serves.
 */
package com.belrarix.j2ee.framework.mvc.web.text;

import com.belrarix.j2ee.framework.mvc.constants.ViewerType;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodContext;

public interface MvcMethodContextFormatText<T> {

	public T resolve(MvcMethodContext mvcMethodContext,String charset);

	public ViewerType resolveType();

}
