/*
 * Wraps a fixed failure: the no-argument constructor hands ApplicationException the
 * FAILED_LOST_ACTION_METHOD_ERROR result code and the Global_ActionMethodLost_Page key, so every
 * instance carries the same pair.
 */
package com.belrarix.j2ee.framework.mvc.exception;

import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;

/**
 * 控制层, 提交方法Action Method 找不到时, 出现 ActionMethodLostApplicationException
 * 
 */
public class ActionMethodLostApplicationException extends ApplicationException {

	private static final long serialVersionUID = 1L;

	public ActionMethodLostApplicationException() {
		super(OperationResultConstants.FAILED_LOST_ACTION_METHOD_ERROR,
				"Global_ActionMethodLost_Page");
	}

}
