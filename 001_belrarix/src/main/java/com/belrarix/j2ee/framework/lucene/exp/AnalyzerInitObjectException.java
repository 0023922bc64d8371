/*
 * Exception for failures while setting up analyzer objects. Each constructor passes its message or
 * cause unchanged to SystemException.
 */
package com.belrarix.j2ee.framework.lucene.exp;

import com.belrarix.j2ee.framework.core.exception.SystemException;

@SuppressWarnings("serial")
public class AnalyzerInitObjectException extends SystemException {

	public AnalyzerInitObjectException(String message) {
		super(message);
	}
	
	public AnalyzerInitObjectException(String message, Throwable cause) {
		super(message, cause);
	}

	public AnalyzerInitObjectException(Throwable cause) {
		super(cause);
	}

}
