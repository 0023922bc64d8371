/*
 * Result context whose output payload is a bean built from primary key strings, stored beside the
 * message code, result code and default message taken from an OperationResult.
 */
package com.belrarix.j2ee.framework.mvc.web.context;

import com.belrarix.j2ee.framework.core.io.xml.XmlFieldAttribute;
import com.belrarix.j2ee.framework.mvc.constants.OperationResult;
import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;
import com.belrarix.j2ee.framework.mvc.web.annotation.StreamFieldAttribute;

/**
 * 主键部分内容
 */
public class MvcMethodPrimaryKeyContext extends GeneralMvcMethodContext {

	@XmlFieldAttribute
	@StreamFieldAttribute
	private MvcMethodContextPrimaryKeyBean mvcMethodContextPrimaryKeyBean;// 输出body值

	public MvcMethodPrimaryKeyContext prepare(OperationResult opertionResult, String... primaryKeys) {
		this.messageCode = opertionResult.getMessageCode();
		this.resultCode = opertionResult.getResultCode();
		this.messageDefault = opertionResult.getMessageDefault();
		// Each call builds a new bean that replaces any earlier keys; calling with no keys passes
		// an empty array.
		this.mvcMethodContextPrimaryKeyBean = new MvcMethodContextPrimaryKeyBean(primaryKeys);
		return this;
	}

	/**
	 * Shortcut that reports success with the given keys.
	 */
	public void prepare(String... primaryKeys) {
		this.prepare(OperationResultConstants.SUCCESS_OPERATION, primaryKeys);
	}

	public MvcMethodContextPrimaryKeyBean getMvcMethodContextPrimaryKeyBean() {
		return mvcMethodContextPrimaryKeyBean;
	}
}
