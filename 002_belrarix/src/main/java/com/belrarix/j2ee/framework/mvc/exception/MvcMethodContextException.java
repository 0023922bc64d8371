/*
 * Lets exception types hand back the MvcMethodContext they belong to.
 */
package com.belrarix.j2ee.framework.mvc.exception;

import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodContext;

public interface MvcMethodContextException {

	public MvcMethodContext getMvcMethodContext();
}
