/*
 * Thrown from the control layer when the session times out; the no-argument constructor always
 * passes FAILED_SESSION_TIMEOUT_ERROR and Global_SessionTimeout_Page to ApplicationException.
 */
package com.belrarix.j2ee.framework.mvc.exception;

import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;

/**
 * 控制层, Session 超时时, 抛出该异常.
 * Global_SessionTimeout_Page
 * 
 */
public class SessionTimeoutApplicationException extends ApplicationException {

	public SessionTimeoutApplicationException() {
		super(OperationResultConstants.FAILED_SESSION_TIMEOUT_ERROR, "Global_SessionTimeout_Page");
	}

}
