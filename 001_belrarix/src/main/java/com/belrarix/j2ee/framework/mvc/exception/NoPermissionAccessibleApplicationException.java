/*
 * Raised when an action request has no permission; the only constructor takes no arguments and
 * passes FAILED_NO_PERMISSION_ACCESSIBLE_ERROR plus Global_NoPermissionAccessible_Page, so
 * instances differ only in their stack trace.
 */
package com.belrarix.j2ee.framework.mvc.exception;

import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;

/**
 * Action请求时, 无权限访问时, 抛出该异常. Global_NoPermissionAccessible_Page
 * 
 */
public class NoPermissionAccessibleApplicationException extends ApplicationException {

	private static final long serialVersionUID = 1L;

	public NoPermissionAccessibleApplicationException() {
		super(OperationResultConstants.FAILED_NO_PERMISSION_ACCESSIBLE_ERROR, "Global_NoPermissionAccessible_Page");
	}

}
