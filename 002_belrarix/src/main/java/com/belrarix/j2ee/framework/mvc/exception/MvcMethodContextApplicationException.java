/*
 * An ApplicationException built from an OperationResult that also carries the MvcMethodContext it
 * was raised in, exposing that context through MvcMethodContextException so handlers can read it
 * without knowing this concrete class.
 */
package com.belrarix.j2ee.framework.mvc.exception;

import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.mvc.constants.OperationResult;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodContext;

public class MvcMethodContextApplicationException extends ApplicationException implements
		MvcMethodContextException {

	private static final long serialVersionUID = 1L;

	private MvcMethodContext mvcMethodContext;
	
	public MvcMethodContextApplicationException(OperationResult operationResult,MvcMethodContext mvcMethodContext) {
		super(operationResult);
		// The context is stored as passed in; nothing here rejects a null.
		this.mvcMethodContext = mvcMethodContext;
	}
	
	@Override
	public MvcMethodContext getMvcMethodContext() {
		return this.mvcMethodContext;
	}

}
