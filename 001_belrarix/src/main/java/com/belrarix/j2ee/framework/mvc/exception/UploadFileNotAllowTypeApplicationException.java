/*
 * Reports an upload whose file type is not allowed, built the same way as the size-limit upload
 * exception: configInfo becomes the message, paired with FAILED_SUBMIT_UPLOAD_NOT_ALLOW_TYPES and
 * Global_CommonAppException_Page.
 */
package com.belrarix.j2ee.framework.mvc.exception;

import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;

public class UploadFileNotAllowTypeApplicationException extends ApplicationException {

	private static final long serialVersionUID = 1L;

	/**
	 * 文件类型不被允许时抛出该异常
	 * @param configInfo
	 */
	public UploadFileNotAllowTypeApplicationException(String configInfo) {
		super(OperationResultConstants.FAILED_SUBMIT_UPLOAD_NOT_ALLOW_TYPES,
				configInfo,
				"Global_CommonAppException_Page");
	}

}
