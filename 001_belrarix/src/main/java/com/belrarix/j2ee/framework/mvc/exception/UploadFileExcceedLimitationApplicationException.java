/*
 * Reports an upload over the size limit as an ApplicationException.
 */
package com.belrarix.j2ee.framework.mvc.exception;

import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;

/**
 * 上传文件内容超限时
 * 
 */
public class UploadFileExcceedLimitationApplicationException extends ApplicationException {

	private static final long serialVersionUID = 1L;

	/**
	 * 上传文件大小超过限制时抛出该异常
	 * @param configInfo
	 */
	public UploadFileExcceedLimitationApplicationException(String configInfo) {
		// The caller's configInfo becomes the message, between the
		// FAILED_SUBMIT_UPLOAD_EXCEED_MAX_LIMITED_SIZE code and the Global_CommonAppException_Page
		// key, which the disallowed-type upload exception also uses.
		super(OperationResultConstants.FAILED_SUBMIT_UPLOAD_EXCEED_MAX_LIMITED_SIZE,
				configInfo,
				"Global_CommonAppException_Page");
	}

}
