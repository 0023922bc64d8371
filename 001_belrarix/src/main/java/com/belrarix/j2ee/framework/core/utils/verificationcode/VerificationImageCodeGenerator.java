/*
 * Contract for producing a verification code of a given length and drawing it as an image onto an
 * output stream.
 */
package com.belrarix.j2ee.framework.core.utils.verificationcode;

import java.io.OutputStream;

public interface VerificationImageCodeGenerator {

	String getVerificationImageCode(int verificationCodeLength);
	
	void drawVerificationCodeImage(OutputStream outputStream, String verificationCode);

}
