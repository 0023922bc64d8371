/*
 * Copies the method context's result code, message and message code into request attributes for an
 * HTML view to read, and reports the Html viewer type.
 */
package com.belrarix.j2ee.framework.mvc.web.text;

import com.belrarix.j2ee.framework.mvc.constants.ViewerType;
import com.belrarix.j2ee.framework.mvc.utils.ActionContextUtils;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodContext;

import org.springframework.stereotype.Component;

@Component
public class MvcMethodContextFormatHtmlText implements MvcMethodContextFormatText{

	@Override
	public Object resolve(MvcMethodContext mvcMethodContext, String charset) {
		ActionContextUtils.getHttpRequest().setAttribute("GLOBAL_MESSAGE_REQUEST_KEY_RESULT",mvcMethodContext.getResultCode());
		ActionContextUtils.getHttpRequest().setAttribute("GLOBAL_MESSAGE_REQUEST_KEY",mvcMethodContext.getMessage());
		ActionContextUtils.getHttpRequest().setAttribute("GLOBAL_MESSAGE_REQUEST_KEY_ERRORCODE",mvcMethodContext.getMessageCode());
		// The message code is stored under two keys, so a view reading either key gets the same
		// value.
		ActionContextUtils.getHttpRequest().setAttribute("GLOBAL_MESSAGE_REQUEST_KEY_ORGAINAL_ERRORCODE",mvcMethodContext.getMessageCode());
		// Returns null: this formatter's only output is the request attributes set above.
		return null;
	}

	@Override
	public ViewerType resolveType() {
		return ViewerType.Html;
	}


}
