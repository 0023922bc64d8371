/*
 * Wraps an underlying cause in an ApplicationException, passing the original throwable to the
 * superclass together with the fixed FAILED_DATABASE_CONNECTION_ERROR code and the
 * Global_DatabaseConnectionFailure_Page key.
 */
package com.belrarix.j2ee.framework.mvc.exception;

import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;

/**
 * 服务层, 出现数据库连接失败异常时, 抛出该异常. 
 */
public class DatabaseConnectErrorApplicationException extends ApplicationException{

	public DatabaseConnectErrorApplicationException(Throwable t) {
		super(OperationResultConstants.FAILED_DATABASE_CONNECTION_ERROR, t,"Global_DatabaseConnectionFailure_Page");
	}
	
	
}
