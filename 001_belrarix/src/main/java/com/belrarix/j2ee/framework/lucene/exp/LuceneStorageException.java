/*
 * Exception for Lucene storage failures. Each of the three constructors passes its message or
 * cause straight to SystemException.
 */
package com.belrarix.j2ee.framework.lucene.exp;

import com.belrarix.j2ee.framework.core.exception.SystemException;

@SuppressWarnings("serial")
public class LuceneStorageException extends SystemException {

	public LuceneStorageException(String arg0) {
		super(arg0);
	}

	public LuceneStorageException(Throwable arg0) {
		super(arg0);
	}

	public LuceneStorageException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}
	

}
