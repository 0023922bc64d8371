/*
 * A no-argument ApplicationException for a primary-key lookup or delete that matched several rows;
 * it always carries FAILED_DATABASE_PRIMARYKEY_MANY_RECORDS_ERROR and the
 * Global_TooMany_PrimaryKey_Page key.
 */
package com.belrarix.j2ee.framework.mvc.exception;

import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;

/**
 * 服务层, 出现按照主键查询或删除，但出现了多条记录的异常时, 抛出该异常. 
 * 服务层
 * 
 */
public class ManyTransactionsByPrimaryKeyApplicationException extends ApplicationException {

	public ManyTransactionsByPrimaryKeyApplicationException() {
		super(OperationResultConstants.FAILED_DATABASE_PRIMARYKEY_MANY_RECORDS_ERROR, "Global_TooMany_PrimaryKey_Page");
	}

}
