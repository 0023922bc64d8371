/*
 * Concrete handler that uses the inherited exception handling unchanged.
 */
package com.belrarix.j2ee.framework.mvc.web.error;

public class GeneralSupportActionExceptionHandler extends AbstractSupportActionExceptionHandler {
	 
}
