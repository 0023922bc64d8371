/*
 * Builds an ApplicationException for a missing action method configurer, with the caller's message
 * placed between the fixed FAILED_LOST_ACTION_MVC_METHOD_CONFIGURER_ERROR code and the
 * Global_ActionMvcMethodConfigurerLost_Page key.
 */
package com.belrarix.j2ee.framework.mvc.exception;

import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;

/**
 * 控制层, 提交方法Action MethodConfigurer 找不到时, 出现 ActionMvcMethodConfigurerLostApplicationException
 * 
 */
public class ActionMvcMethodConfigurerLostApplicationException extends ApplicationException {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the message differs between instances; the code and the key are constant.
	 */
	public ActionMvcMethodConfigurerLostApplicationException(String message) {
		super(OperationResultConstants.FAILED_LOST_ACTION_MVC_METHOD_CONFIGURER_ERROR,
				message,"Global_ActionMvcMethodConfigurerLost_Page");
	}

}
