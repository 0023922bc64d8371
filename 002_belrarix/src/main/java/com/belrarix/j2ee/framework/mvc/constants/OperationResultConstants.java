/*
 * Defines the framework's catalogue of operation results as static, immutable-looking constants,
 * each pairing an integer result code from OperationResult with a string message code and a
 * default message text. Callers return one of these constants to report an outcome, test it with
 * isSuccess, or classify a bare integer with isFailureCode. getOperationResultMap reads the
 * constants back by reflection into a map keyed by message code, so any class that follows the
 * same pattern, including a subclass using the protected constructor, can be turned into a lookup
 * table.
 */
package com.belrarix.j2ee.framework.mvc.constants;

import com.belrarix.j2ee.framework.core.utils.ClassUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Each constant is built once during class initialization, and only this class's constructor
 * assigns the three fields. That fixes each entry's result code, message code and default text for
 * the life of the class.
 */
public class OperationResultConstants implements OperationResult {
	// /////////// Succes Operation ///////////////////
	public final static OperationResult SUCCESS_OPERATION = new OperationResultConstants(OperationResult.Success, "I000000", "Success Operation!");
	/**
	 * The insert, update, delete and other submit successes all share result code 0, so isSuccess
	 * is true for each of them; they differ only in message code and text.
	 */
	public final static OperationResult SUCCESS_SUBMIT_INSERT = new OperationResultConstants(OperationResult.Success, "I000001", "New Record Successfully!");
	public final static OperationResult SUCCESS_SUBMIT_UPDATE = new OperationResultConstants(OperationResult.Success, "I000002", "Upload Record Successfully!");
	public final static OperationResult SUCCESS_SUBMIT_DELETE = new OperationResultConstants(OperationResult.Success, "I000003", "Delete Record Successfully!");
	public final static OperationResult SUCCESS_SUBMIT_SEARCH = new OperationResultConstants(OperationResult.Success, "I000004", "Search Successfully!");
	public final static OperationResult SUCCESS_SUBMIT_UPLOAD = new OperationResultConstants(OperationResult.Success, "I000005", "Upload File Successfully!");
	public final static OperationResult SUCCESS_SUBMIT_DOWNLOAD = new OperationResultConstants(OperationResult.Success, "I000006", "Download File Successfully!");
	public final static OperationResult SUCCESS_SUBMIT_SAVE = new OperationResultConstants(OperationResult.Success, "I000007", "Save Data Successfully!");
	public final static OperationResult SUCCESS_SUBMIT_COPY = new OperationResultConstants(OperationResult.Success, "I000008", "Copy Data Successfully!");
	public final static OperationResult SUCCESS_SUBMIT_CROP = new OperationResultConstants(OperationResult.Success, "I000009", "Crop Data Successfully!");
	/**
	 * Cancel and draft use ten-character codes under the I000009 prefix rather than the next
	 * number, so they do not collide with the crop entry's "I000009". Message codes must stay
	 * unique because getOperationResultMap keys its map by them.
	 */
	public final static OperationResult SUCCESS_SUBMIT_CANCEL = new OperationResultConstants(OperationResult.Success, "I000009001", "Cancel Successfully!");
	public final static OperationResult SUCCESS_SUBMIT_DRAFT = new OperationResultConstants(OperationResult.Success, "I000009002", "Draft Successfully!");
	public final static OperationResult SUCCESS_LOGIN = new OperationResultConstants(OperationResult.Success, "I000010", "Login Successfully!");
	/**
	 * Every login failure from here to the locked-account entry carries Security_Warning (72), so
	 * the integer alone cannot tell them apart. Callers must compare message codes to find the
	 * reason.
	 */
	public final static OperationResult FAILED_LOGIN_NOT_EXISTED_USERID = new OperationResultConstants(OperationResult.Security_Warning, "I000011", "User Id Does Not Exist By Wrong User Id!");
	public final static OperationResult FAILED_LOGIN_WRONG_PASSWORD = new OperationResultConstants(OperationResult.Security_Warning, "I000012", "User Password is Wrong!");
	public final static OperationResult FAILED_LOGIN_ACCOUNT_TERMIATED = new OperationResultConstants(OperationResult.Security_Warning, "I000013", "User Account is Terminated!");
	public final static OperationResult FAILED_LOGIN_DUPLICATED_EXISTED_USERID = new OperationResultConstants(OperationResult.Security_Warning, "I000014", "User Id Duplicated Exist By Wrong User Id!");
	public final static OperationResult FAILED_LOGIN_USERID_AUDIT_STAGE1 = new OperationResultConstants(OperationResult.Security_Warning, "I000015", "User Id is audted at stage 1!");
	public final static OperationResult FAILED_LOGIN_USERID_AUDIT_STAGE2 = new OperationResultConstants(OperationResult.Security_Warning, "I000016", "User Id is audted at stage 2!");
	public final static OperationResult FAILED_LOGIN_USERID_AUDIT_STAGE3 = new OperationResultConstants(OperationResult.Security_Warning, "I000017", "User Id is audted at stage 3!");
	public final static OperationResult FAILED_LOGIN_USERID_LOCKED = new OperationResultConstants(OperationResult.Security_Warning, "I000018", "User Id is locked!");
	public final static OperationResult SUCCESS_LOGOUT = new OperationResultConstants(OperationResult.Success, "I000019", "Logout Successfully!");
	/**
	 * "No records" uses NoData_Warning (1). isSuccess therefore returns false for it, and
	 * isFailureCode(1) also returns false, so it sits between success and failure.
	 */
	public final static OperationResult FAILED_SUBMIT_SEARCH_NO_RECORDS = new OperationResultConstants(OperationResult.NoData_Warning, "I000020", "No Records Found!");
	public final static OperationResult FAILED_SUBMIT_UPLOAD_EXCEED_MAX_LIMITED_SIZE = new OperationResultConstants(OperationResult.Business_Warning, "I000021",
			"Exceed Max Limited File Size Uploaded!");

	/**
	 * The upload, search-limit, validation and parameter entries below all use Business_Warning
	 * (85). None of them counts as a failure under isFailureCode.
	 */
	public final static OperationResult FAILED_SUBMIT_SEARCH_NO_RECORD_BY_PRIMARYKEY = new OperationResultConstants(OperationResult.Business_Warning, "I000022",
			"No Record Found and Record Should be deleted Now!");
	public final static OperationResult FAILED_UP_LIMITATION_COUNTS_BY_SEARCH = new OperationResultConstants(OperationResult.Business_Warning, "I000023",
			"There are too many results, please specify more detail query criteria!");

	/**
	 * The numbered validation variants (2 to 6) carry the same result code and differ only in
	 * message code and text. A caller that needs several distinct validation messages has to pick
	 * among them by constant.
	 */
	public final static OperationResult FAILED_BUSINESS_DATA_VALIDATION = new OperationResultConstants(OperationResult.Business_Warning, "I000025",
			"Failure Data Validation");
	public final static OperationResult WARNGING_APPLICATION_DATA = new OperationResultConstants(OperationResult.Business_Warning, "I000026",
			"Business Warning Data!");
	public final static OperationResult FAILED_BUSINESS_DATA_VALIDATION2 = new OperationResultConstants(OperationResult.Business_Warning, "I000027",
			"Failure Data Validation2");
	public final static OperationResult FAILED_BUSINESS_DATA_VALIDATION3 = new OperationResultConstants(OperationResult.Business_Warning, "I000028",
			"Failure Data Validation3");
	public final static OperationResult FAILED_BUSINESS_DATA_VALIDATION4 = new OperationResultConstants(OperationResult.Business_Warning, "I000029",
			"Failure Data Validation4");
	public final static OperationResult FAILED_BUSINESS_DATA_VALIDATION5 = new OperationResultConstants(OperationResult.Business_Warning, "I000030",
			"Failure Data Validation5");
	public final static OperationResult FAILED_BUSINESS_DATA_VALIDATION6 = new OperationResultConstants(OperationResult.Business_Warning, "I000031",
			"Failure Data Validation6");
	public final static OperationResult FAILED_SUBMIT_UPLOAD_NOT_ALLOW_TYPES = new OperationResultConstants(OperationResult.Business_Warning, "I000032",
			"File Uploaded Not Allow Types!");
	public final static OperationResult FAILED_RESOURCE_NOT_FOUND = new OperationResultConstants(OperationResult.Business_Warning, "I000033",
			"File & Resource Not Found!");
	public final static OperationResult FAILED_SUBMIT_UPLOAD_RESOURCE_ERROR = new OperationResultConstants(OperationResult.Business_Warning, "I000034",
			"File Upload Error!");

	public final static OperationResult FAILED_PARAMETER_VALIDATION = new OperationResultConstants(OperationResult.Business_Warning, "I000035",
			"Failure Request Parameter Validation Error 1");
	public final static OperationResult FAILED_PARAMETER_VALIDATION2 = new OperationResultConstants(OperationResult.Business_Warning, "I000036",
			"Failure Request Parameter Validation Error 2");
	public final static OperationResult FAILED_PARAMETER_VALIDATION3 = new OperationResultConstants(OperationResult.Business_Warning, "I000037",
			"Failure Request Parameter Validation Error 3");
	public final static OperationResult FAILED_PARAMETER_INVALID_HANDLER_VALIDATION = new OperationResultConstants(OperationResult.Business_Warning, "I000038",
			"Failure Request Parameter Validation Error - Invalide Handler ");
	public final static OperationResult FAILED_PARAMETER_INVALID_HANDLER_VALIDATION2 = new OperationResultConstants(OperationResult.Business_Warning, "I000039",
			"Failure Request Parameter Validation Error - Invalide Handler2 ");

	/**
	 * Connection failure uses Database_Error (4), which isFailureCode treats as a failure. The
	 * duplicate-key and too-many-records entries that follow use Database_Warning (75), which it
	 * does not.
	 */
	public final static OperationResult FAILED_DATABASE_CONNECTION_ERROR = new OperationResultConstants(OperationResult.Database_Error, "I000040",
			"Database Cannot be Connected to!");
	public final static OperationResult FAILED_DATABASE_PRIMARYKEY_DUPLICATION_ERROR = new OperationResultConstants(OperationResult.Database_Warning, "I000041",
			"Record Existed Now!");
	public final static OperationResult FAILED_DATABASE_BUSINESS_DUPLICATION_ERROR = new OperationResultConstants(OperationResult.Database_Warning, "I000042",
			"Record is Duplicated Now!");
	public final static OperationResult FAILED_DATABASE_PRIMARYKEY_MANY_RECORDS_ERROR = new OperationResultConstants(OperationResult.Database_Warning, "I000043",
			"Record is too many by primary key search!");

	// ///fatal/system, session and permission errors
	public final static OperationResult FAILED_OPERATE_RUNTIME_ERROR = new OperationResultConstants(OperationResult.System_Error, "I000060",
			"Runtime Exception Error!");
	/**
	 * Session timeout (92) and the permission entries (91) have their own result codes, so a
	 * caller can branch on the integer without reading the message code.
	 */
	public final static OperationResult FAILED_SESSION_TIMEOUT_ERROR = new OperationResultConstants(OperationResult.Security_Warning_SessionTimeout, "I000061",
			"Session is timeout!");
	public final static OperationResult FAILED_NO_PERMISSION_ACCESSIBLE_ERROR = new OperationResultConstants(OperationResult.Security_Warning_NoPermission_Access,
			"I000062", "Not Allowed to Access!");
	public final static OperationResult FAILED_NO_ANY_PERMISSION_ACCESSIBLE_ERROR = new OperationResultConstants(OperationResult.Security_Warning_NoPermission_Access,
			"I000063", "Not Any Accessible Function Points!");
	public final static OperationResult FAILED_NO_ANY_RESOURCE_MENU_ERROR = new OperationResultConstants(OperationResult.Security_Warning_NoPermission_Access,
			"I000064", "Not Any Accessible Menus!");
	public final static OperationResult FAILED_NO_ANY_ORGANIZATION_ASSOCIATION_ERROR = new OperationResultConstants(OperationResult.Security_Warning_NoPermission_Access,
			"I000065", "Not Any Accessible Organizations!");
	/**
	 * The verification-code entry reuses the no-permission result code 91, so by integer it is
	 * indistinguishable from an access denial.
	 */
	public final static OperationResult FAILED_VERIFICATION_CODE_ERROR = new OperationResultConstants(OperationResult.Security_Warning_NoPermission_Access,
			"I000066", "Verification Code Error!");

	/**
	 * The SMS entries all use Business_Warning and have default texts written in Chinese rather
	 * than English.
	 */
	public final static OperationResult FAILED_SMS_INVALID_MOBILENO = new OperationResultConstants(OperationResult.Business_Warning, "I000070", "接收短信的手机号码为空!");
	public final static OperationResult FAILED_SMS_SERVICE_CLOSED = new OperationResultConstants(OperationResult.Business_Warning, "I000071", "应用未开通短信功能");
	public final static OperationResult FAILED_SMS_SERVICE_SEND = new OperationResultConstants(OperationResult.Business_Warning, "I000072", "发送短信Error");

	public final static OperationResult FAILED_SMS_SERVICE_SECURITY = new OperationResultConstants(OperationResult.Business_Warning, "I000073", "发送短信用户名或密码错误！");
	public final static OperationResult FAILED_SMS_SERVICE_NOT_ENOUGH_BALANCE = new OperationResultConstants(OperationResult.Business_Warning, "I000074", "发送短信余额不够 ！");
	public final static OperationResult FAILED_SMS_SERVICE_CONTENT_LIMIT = new OperationResultConstants(OperationResult.Business_Warning, "I000075", "发送内容超长！");
	public final static OperationResult FAILED_SMS_LOST_SIGN = new OperationResultConstants(OperationResult.Business_Warning, "I000076", "发送内容缺少【签名】！");
	public final static OperationResult FAILED_SMS_ERROR_VERFICATIONCODE = new OperationResultConstants(OperationResult.Business_Warning, "I000077", "发送短信缺少校验码!");
	public final static OperationResult FAILED_SMS_MOBILENO_EXISTS = new OperationResultConstants(OperationResult.Business_Warning, "I000078", "手机号码已经存在!");

	// OAuth2 Error Message
	public final static OperationResult FAILED_OAUTH2_PLATFORM_CONFIGURE_MISS = new OperationResultConstants(OperationResult.Security_Error_OAuth2, "I000090",
			"Your platform is missed, please configure it before use OAuth2!");
	/**
	 * The OAuth2 configuration, secret and refresh-token entries use Security_Error_OAuth2 (100).
	 * isFailureCode returns false for 100.
	 */
	public final static OperationResult FAILED_OAUTH2_PLATFORM_SECRET_ERROR = new OperationResultConstants(OperationResult.Security_Error_OAuth2, "I000091",
			"Your platform password error!");

	public final static OperationResult FAILED_OAUTH2_REFRESH_TOKEN_WRONG = new OperationResultConstants(OperationResult.Security_Error_OAuth2, "I000092",
			"Your refresh token id is wrong!");

	/**
	 * Unlike its OAuth2 neighbours, this entry uses Business_Error (98). isFailureCode(98) is
	 * true, so it is the only OAuth2 result classified as a failure.
	 */
	public final static OperationResult FAILED_OAUTH2_ILLEGAL_AUTHOIRTY_CODE = new OperationResultConstants(OperationResult.Business_Error, "I000093",
			"Your authority code is illegal!");

	/**
	 * Uses message code I000080 with result code 70, Security_Error_ApplicationVersionExpired.
	 */
	public final static OperationResult FAILED_APPLICATION_VERSION_EXPIRED = new OperationResultConstants(OperationResult.Security_Error_ApplicationVersionExpired,
			"I000080", "Your Application Version is Expired!");

	// Lost Action Message
	public final static OperationResult FAILED_LOST_ACTION_METHOD_ERROR = new OperationResultConstants(OperationResult.System_Error, "I900001", "Lost Action Method!");

	/**
	 * Both lost-action entries use System_Error (99) and the I9000xx message-code range, as do the
	 * SN entries below.
	 */
	public final static OperationResult FAILED_LOST_ACTION_MVC_METHOD_CONFIGURER_ERROR = new OperationResultConstants(OperationResult.System_Error, "I900002",
			"MvcMethodConfigurer Lost!");

	// Security Error
	/** 安全序列号SN与HashCode不匹配 */
	public final static OperationResult FAILED_SECURITY_SN_ERROR = new OperationResultConstants(OperationResult.Security_Warning_SN_Failure, "I900010",
			"安全序列号SN与HashCode无法比配!");
	/** 安全序列号SN已经过期 */
	public final static OperationResult FAILED_SECURITY_SN_EXPIRED = new OperationResultConstants(OperationResult.Security_Warning_SN_Failure, "I900011", "安全序列号SN已经过期!");
	/** 序列号SN 丢失 */
	public final static OperationResult FAILED_SECURITY_SN_LOST = new OperationResultConstants(OperationResult.Security_Warning_SN_Failure, "I900012", "安全序列号SN Lost!");

	/**
	 * Holds one of the OperationResult integer constants, for example 0 for success or 85 for a
	 * business warning.
	 */
	private int resultCode;
	/**
	 * Serves as the map key in getOperationResultMap.
	 */
	private String messageCode;
	private String messageDefault;

	/**
	 * The constructor is protected so subclasses can declare further constants with the same
	 * shape. The constructor checks none of its arguments.
	 */
	protected OperationResultConstants(int resultCode, String messageCode, String msgDefValue) {
		this.resultCode = resultCode;
		this.messageCode = messageCode;
		this.messageDefault = msgDefValue;
	}

	public String getMessageCode() {
		return this.messageCode;
	}

	public String getMessageDefault() {
		return this.messageDefault;
	}

	public int getResultCode() {
		return this.resultCode;
	}

	/**
	 * Only resultCode 0 yields true. For example, FAILED_SUBMIT_SEARCH_NO_RECORDS has code 1 and
	 * returns false even though it is only a warning.
	 */
	@Override
	public boolean isSuccess() {
		if (this.resultCode == OperationResult.Success) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Collects every field whose declared type is OperationResult or a subtype and returns those
	 * values keyed by message code. If two fields share a message code, only one entry survives,
	 * and which one wins depends on the order reflection returns the fields. An empty class or one
	 * with no such fields yields an empty map.
	 */
	public static Map<String, OperationResult> getOperationResultMap(Class operationResultConstantClazz, boolean deepFetch) {
		Map<String, OperationResult> results = new HashMap<>();
		// ClassUtils.getAllFieldsAsClass is called whichever value deepFetch has; its array is
		// used only when deepFetch is true.
		Field[] fields = ClassUtils.getAllFieldsAsClass(operationResultConstantClazz);
		if (!deepFetch) {
			// getDeclaredFields returns only fields declared directly on the given class. A
			// subclass passed with deepFetch false therefore contributes just its own constants,
			// not the ones defined here.
			fields = operationResultConstantClazz.getDeclaredFields();
		}
		for (Field field : fields) {
			try {
				// This type check skips the int and String instance fields resultCode, messageCode
				// and messageDefault. It also skips the int codes that the class inherits from the
				// interface, leaving only the result constants.
				if (OperationResult.class.isAssignableFrom(field.getType())) {
					// Passing null as the target works only for static fields. A non-static
					// OperationResult field throws here, and the catch below handles it. The cast
					// assumes each value is an OperationResultConstants instance.
					OperationResultConstants result = (OperationResultConstants) field.get(null);
					results.put(result.getMessageCode(), result);
				}
			} catch (Exception ex) {
				// The exception is printed and the loop moves on, so one unreadable or null field
				// does not stop the remaining fields from being collected.
				ex.printStackTrace();
			}
		}
		return results;
	}

	/**
	 * Classifies a raw integer rather than an instance. Only 99, 4 and 98 count as failures; every
	 * warning code (1, 70, 72, 75, 80, 85, 91, 92, 100) and 0 return false. For example,
	 * isFailureCode(FAILED_DATABASE_CONNECTION_ERROR.getResultCode()) is true, while a
	 * duplicate-key result (75) is false.
	 */
	public static boolean isFailureCode(int code) {
		if (code == OperationResult.System_Error || code == OperationResult.Database_Error || code == OperationResult.Business_Error) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// Appends the parts with only the fixed labels between them. SUCCESS_OPERATION renders as
		// "ResultCode:0Message Code:I000000 Message DefaultSuccess Operation!".
		return new StringBuilder("ResultCode:").append(resultCode).append("Message Code:").append(messageCode).append(" Message Default").append(messageDefault).toString();
	}

}
