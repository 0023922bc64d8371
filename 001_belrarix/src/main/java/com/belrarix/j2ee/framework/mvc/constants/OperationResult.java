/*
 * Defines the numeric result codes shared by operation outcomes and the contract each outcome
 * exposes: a message code, a default text, a numeric result code and a success flag. Codes group
 * outcomes by kind, not by severity order; for example Database_Error is 4 while Database_Warning
 * is 75, and Success is 0.
 */
package com.belrarix.j2ee.framework.mvc.constants;

public interface OperationResult {

	public static final int Success = 0;
	
	public static final int NoData_Warning =1;
	
	public static final int NoData_Terminated =2;
	
	public static final int Business_Warning =85;
	
	public static final int Business_Illegal_Parameter = 50;
	
	public static final int Business_Cancel = 60;
	
	public static final int Database_Warning =75;
	
	public static final int Security_Warning = 72;
	
	public static final int Security_Error_OAuth2 = 100;
	
	public static final int Security_Warning_SessionTimeout = 92;
	
	public static final int Security_Warning_NoPermission_Access = 91;
	
	public static final int Security_Error_ApplicationVersionExpired = 70;
	
	public static final int Security_Warning_SN_Failure = 80;
	
	
	public static final int Database_Error =4;
	
	public static final int Business_Error =98;


	public static final int System_Error =99;

	public static final int Network_System_Connection_Error =999;
	

	public String getMessageCode();
	
	public String getMessageDefault();
	
	public int getResultCode();
	
	public boolean isSuccess();

}
