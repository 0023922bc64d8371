/*
 * Request attribute names under which AbstractSupportActionExceptionHandler stores the result
 * code, message, effective error code and original error code of a handled exception.
 */
package com.belrarix.j2ee.framework.mvc.web.error;

public interface ErrorConstants {

	final static String Global_Message_Request_ResultCode_KeyName = "GLOBAL_MESSAGE_REQUEST_KEY_RESULT";

	final static String Global_Message_Request_ResultMessage_KeyName = "GLOBAL_MESSAGE_REQUEST_KEY";

	final static String Global_Message_Request_ResultMessageCode_KeyName = "GLOBAL_MESSAGE_REQUEST_KEY_ERRORCODE";

	final static String Global_Message_Request_ResultOrignalMessageCode_KeyName = "GLOBAL_MESSAGE_REQUEST_KEY_ORGAINAL_ERRORCODE";

}
