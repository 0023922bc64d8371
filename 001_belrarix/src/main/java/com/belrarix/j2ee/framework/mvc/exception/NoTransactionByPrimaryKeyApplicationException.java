/*
 * Reports a primary-key lookup or delete that found no record, always with
 * FAILED_SUBMIT_SEARCH_NO_RECORD_BY_PRIMARYKEY and Global_NoTransaction_By_PrimaryKey_Page.
 */
package com.belrarix.j2ee.framework.mvc.exception;

import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;

/**
 * 服务层, 出现按照主键查询或删除，但记录不存在的异常时, 抛出该异常. 
 * 服务层
 * 
 */
public class NoTransactionByPrimaryKeyApplicationException extends ApplicationException {

	/**
	 * Use this form when a lower-level exception caused the miss, so the cause reaches the
	 * superclass.
	 */
	public NoTransactionByPrimaryKeyApplicationException(Throwable t) {
		super(OperationResultConstants.FAILED_SUBMIT_SEARCH_NO_RECORD_BY_PRIMARYKEY, t,
				"Global_NoTransaction_By_PrimaryKey_Page");
	}
	
	/**
	 * Use this form when the absence is detected directly and there is no cause.
	 */
	public NoTransactionByPrimaryKeyApplicationException() {
		super(OperationResultConstants.FAILED_SUBMIT_SEARCH_NO_RECORD_BY_PRIMARYKEY,
				"Global_NoTransaction_By_PrimaryKey_Page");
	}

}
