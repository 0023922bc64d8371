/*
 * Contract for sending a verification code by SMS.
 */
package com.belrarix.j2ee.framework.mvc.ui.complexview.verificationcode;

/**
 * 发送验证码接口
 */
public interface SMSVerificationCodeSender {
	
	public void send(String context,String phoneNumber,String templateCode);

}
