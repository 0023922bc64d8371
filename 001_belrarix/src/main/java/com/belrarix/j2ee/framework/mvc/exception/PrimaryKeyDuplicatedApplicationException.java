/*
 * Wraps the cause of a duplicated primary key in an ApplicationException with the fixed
 * FAILED_DATABASE_PRIMARYKEY_DUPLICATION_ERROR code and the Global_Dupliated_PrimaryKey_Page key.
 */
package com.belrarix.j2ee.framework.mvc.exception;

import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;

/**
 * 服务层, 出现主键重复时, 抛出该异常. 
 * 服务层
 * 
 */
public class PrimaryKeyDuplicatedApplicationException extends ApplicationException {

	public PrimaryKeyDuplicatedApplicationException(Throwable t) {
		super(OperationResultConstants.FAILED_DATABASE_PRIMARYKEY_DUPLICATION_ERROR, t, "Global_Dupliated_PrimaryKey_Page");
	}

}
