/*
 * AbstractMvcSecurityPasswordEncode trims the password before handing it to doEnryptPassword. The
 * subclass here hashes with the shared MD5 cryptology, so " secret " must encode the same as
 * "secret".
 */
package com.belrarix.j2ee.framework.mvc.security;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.belrarix.j2ee.framework.core.cryptology.CryptologyFactory;
import com.belrarix.j2ee.framework.core.cryptology.CryptologyType;
import com.belrarix.j2ee.framework.mvc.security.passsword.AbstractMvcSecurityPasswordEncode;

/**
 * The password is encoded after trimming.
 */
public class MvcSecurityPasswordEncodeTest {

	@Test
	public void passwordIsEncodedAfterTrimming() {
		AbstractMvcSecurityPasswordEncode encode = new AbstractMvcSecurityPasswordEncode() {
			// Receives the already-trimmed password and returns its MD5 encryption.
			protected String doEnryptPassword(String pwd) {
				return CryptologyFactory.getSingleCryptology(CryptologyType.Md5).encrypt(pwd);
			}
		};
		assertEquals(CryptologyFactory.getSingleCryptology(CryptologyType.Md5).encrypt("secret"), encode.encrypt(" secret "));
	}
}
