/*
 * Business exception that carries an operation result and a page indicator telling the caller
 * where to go on error. Message arguments can be attached fluently before throwing.
 */
package com.belrarix.j2ee.framework.core.exception;

import com.belrarix.j2ee.framework.mvc.constants.OperationResult;
import com.belrarix.j2ee.framework.mvc.constants.SupportActionConstants;

/**
 * 业务异常, 带有操作结果及出错时转向的页面标识(Global_*_Page)
 */
public class ApplicationException extends BaseException {

	private static final long serialVersionUID = 1L;

	private final String pageIndicator;

	public ApplicationException(OperationResult operationResult) {
		// Without an explicit page, the common application-exception page is used.
		this(operationResult, SupportActionConstants.SupportAction_Page_Indicator_By_CommonApplicationException);
	}

	public ApplicationException(OperationResult operationResult, String pageIndicator) {
		// The cast to String selects the message constructor; a bare null would be ambiguous with
		// the Throwable one. A null message makes BaseException fall back to the result's default
		// message.
		this(operationResult, (String) null, pageIndicator);
	}

	public ApplicationException(OperationResult operationResult, String message, String pageIndicator) {
		super(operationResult, message, null);
		this.pageIndicator = pageIndicator;
	}

	public ApplicationException(OperationResult operationResult, Throwable cause, String pageIndicator) {
		// A null message here also falls back to the result's default message; the cause's text is
		// not used.
		super(operationResult, null, cause);
		this.pageIndicator = pageIndicator;
	}

	/**
	 * 设置结果消息的参数
	 * @param arguments 消息参数
	 * @return 当前异常, 便于直接抛出
	 */
	public ApplicationException setResultMessageArguments(Object... arguments) {
		// A null array is replaced by an empty one, so getResultMessageArguments does not return
		// null after this call.
		this.resultMessageArguments = arguments == null ? new Object[0] : arguments;
		return this;
	}

	public String getPageIndicator() {
		return pageIndicator;
	}

}
