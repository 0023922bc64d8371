/*
 * Read-only view of a method result: messages, a numeric result code, a success flag, message
 * arguments, and the resolver that formats output.
 */
package com.belrarix.j2ee.framework.mvc.web.context;

import com.belrarix.j2ee.framework.mvc.web.context.resolve.MvcMethodContextOutputFormatResolver;

public interface MvcMethodContext {
	public String getMessageDefault();

	public String getMessage();

	public String getMessageCode();

	public int getResultCode();

	public boolean isResultSuccess();

	public Object[] getResultMessageArguments();

	/**
	 * 输出格式解析器
	 * @return
	 */
	public MvcMethodContextOutputFormatResolver getMvcMethodContextOutputFormatResolver();
}
