/*
 * encrypt returns the encoded password; AbstractMvcSecurityPasswordEncode defaults
 * getAccountSourceId to the catch-all value below.
 */
package com.belrarix.j2ee.framework.mvc.security.passsword;

/**
 * 密码加密接口, getAccountSourceId 标识该加密方式所适用的账户来源.
 */
public interface MvcSecurityPasswordEncode {

	/**
	 * 适用于所有账户来源的默认加密方式标识
	 */
	public static final String Encode_For_All_Applications = "Default";

	String getAccountSourceId();

	String encrypt(String pwd);

}
