/*
 * Holds string constants for the action layer, grouped as method-invocation keys and defaults, a
 * properties resource name and key prefix, global page indicator names, a system exception message
 * code, fixed text fragments and result or encoding keys. The class declares only static
 * constants, so it is used through those fields alone.
 */
package com.belrarix.j2ee.framework.mvc.constants;

public class SupportActionConstants {

	//Action do to support method invoke
	public static final String SupportAction_Request_Method_Name_As_Key1 = "_method";
	public static final String SupportAction_Request_Method_Name_As_Key2 = "method";
	public static final String SupportAction_Request_Method_Name_As_Default = "Default";
	/**
	 * The array reference is final but its elements can still be reassigned by any code that reads
	 * it; it holds the single entry "do".
	 */
	public static final String[] Action_Invoke_Perfix_Method_Names = new String[]{"do"};
	public static final String ModelDriven_Properties_Resource_Name = "_modeldriven.properties";
	/**
	 * The value ends with a dot, so it forms the start of a longer property key rather than a full
	 * key.
	 */
	public static final String ModelDriven_Property_Key_ClassName_Mapper_Method = "ModelDriven.ClassName.Method.";
	
	
	
	// event global response indicator 
	public static final String SupportAction_Page_Indicator_By_NoTransaction_By_Primary = "Global_NoTransaction_By_PrimaryKey_Page";
	public static final String SupportAction_Page_Indicator_By_PrimaryDuplication = "Global_Dupliated_PrimaryKey_Page";
	public static final String SupportAction_Page_Indicator_By_PrimaryTooMany = "Global_TooMany_PrimaryKey_Page";
	public static final String SupportAction_Page_Indicator_By_SessionTimeout = "Global_SessionTimeout_Page";
	public static final String SupportAction_Page_Indicator_By_NoPermissionAccess = "Global_NoPermissionAccessible_Page";
	public static final String SupportAction_Page_Indicator_By_SystemException = "Global_SystemException_Page";
	public static final String SupportAction_Page_Indicator_By_DatabaseConnectionFailure = "Global_DatabaseConnectionFailure_Page";
	public static final String SupportAction_Page_Indicator_By_LostActionMethod = "Global_ActionMethodLost_Page";
	public static final String SupportAction_Page_Indicator_By_LostActionMvcMethodConfigurer = "Global_ActionMvcMethodConfigurerLost_Page";
	public static final String SupportAction_Page_Indicator_By_CommonApplicationException = "Global_CommonAppException_Page";
	public static final String SupportAction_Page_Json_Indicator_ByUploadExcceedLimitSize_ApplicationException = "Global_UploadExcceedLimitSize_JsonPage";
	
	public static final String SupportAction_Page_Indicator_By_Global_Page = "Global_Page";
	
	/**
	 * Uses an E prefix, distinct from the I-prefixed message codes in OperationResultConstants.
	 */
	public static final String SupportAction_SystemException_MessageCode = "E000001";
	/**
	 * These three are text fragments rather than page names or keys; the two that end with a colon
	 * keep it as part of the value.
	 */
	public static final String SupportAction_Error_FileSize_Excceed_Limit_Message = "the request was rejected because its size";
	public static final String SupportAction_Field_Error_FileSize_Excceed_Limit_Message = "File too large:";
	public static final String SupportAction_Field_Error_FileType_NotAllow_Message = "Content-Type not allowed:";
	public static final String SupportAction_Result_Json_Request_Key = "JsonResult";
	
	public static final String SupportAction_Struts_Page_Encoding_Key ="struts.browser.encoding";
	
}
