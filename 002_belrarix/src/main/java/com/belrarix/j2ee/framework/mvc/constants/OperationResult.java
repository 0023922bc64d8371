package com.belrarix.j2ee.framework.mvc.constants;

/**
 * 统一的约定，返回错误代码
 * 
 */
public interface OperationResult {
	// //////////////////// Success With Data or Just Transaction Commit/////////////////
	/** Success Transaction */
	public static final int Success = 0;

	// //////////////////// Additional Information /////////////////
	/** No Record Information for user give other action */
	public static final int NoData_Warning = 1;
	// //////////////////// Warning by Condition //////////////
	/** business application error, warning to user */
	public static final int Business_Warning = 85;

	/** database error, warning for constraint conflictions */
	public static final int Database_Warning = 75;

	/** security warning, e.g. login failures */
	public static final int Security_Warning = 72;
	// /////////////////// Application Security Handler OAuth2 ///////
	public static final int Security_Error_OAuth2 = 100;

	/** security error, warning for session timeout */
	public static final int Security_Warning_SessionTimeout = 92;
	/** security error, warning for security permission lack */
	public static final int Security_Warning_NoPermission_Access = 91;

	/** security error, application version expired */
	public static final int Security_Error_ApplicationVersionExpired = 70;

	/** security error, warning for security 安全序列号 SN failure */
	public static final int Security_Warning_SN_Failure = 80;

	// /////////////////// Failure Condition ////////////////////
	/** database error, e.g. connection failure */
	public static final int Database_Error = 4;
	/** Bussiness Error for Uncontrol and wrong tracing */
	public static final int Business_Error = 98;

	/** system error, unidentified defects */
	public static final int System_Error = 99;

	/**
	 * One of the int codes above. Many constants share a code, so this gives only a category; the
	 * message code identifies the exact outcome.
	 */
	public int getResultCode();

	/**
	 * True only for code 0. NoData_Warning (1) and every warning count as not successful.
	 */
	public boolean isSuccess();

	/**
	 * The specific outcome id. getOperationResultMap keys its map on it.
	 */
	public String getMessageCode();

	public String getMessageDefault();

}
