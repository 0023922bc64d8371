package com.belrarix.j2ee.framework.mvc.web.error;

/**
 * Handles an exception thrown during an action and returns the page to dispatch to
 * 
 */
public interface SupportActionExceptionHandler {

	/**
	 * Returns the result name to dispatch. A null result means the response was already produced.
	 */
	String handleException(final Throwable e);

	/**
	 * None handler, and return a Global error page for front page
	 */
	static SupportActionExceptionHandler No_AnyProcess_When_Error_As_Default = new SupportActionExceptionHandler() {
		@Override
		public String handleException(Throwable throwable) {
			return "Global_Page";
		}
	};
}
