/*
 * Context that reports whether it is empty and can be filled from an operation result.
 */
package com.belrarix.j2ee.framework.mvc.web.context;

import com.belrarix.j2ee.framework.mvc.constants.OperationResult;

public interface MvcMethodEmptyContext {
	public boolean isEmpty();
	
	public GeneralMvcMethodContext prepare(OperationResult opertionResult) ;
}
