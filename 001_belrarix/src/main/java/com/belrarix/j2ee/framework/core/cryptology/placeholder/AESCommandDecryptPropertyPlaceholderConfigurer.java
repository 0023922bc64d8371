/*
 * Decrypts property values with a reversible AES128_Command cryptology keyed by aesKey, serving as
 * the decrypt and debug-encrypt hooks of DecryptPropertyPlaceholderConfigurer.
 */
package com.belrarix.j2ee.framework.core.cryptology.placeholder;

import com.belrarix.j2ee.framework.core.cryptology.CryptologyFactory;
import com.belrarix.j2ee.framework.core.cryptology.CryptologyType;

/**
 * 以 AES128_Command(口令为 aesKey) 解密属性值; 不能解密的值原样使用
 */
public class AESCommandDecryptPropertyPlaceholderConfigurer extends DecryptPropertyPlaceholderConfigurer {

	private String aesKey;

	public AESCommandDecryptPropertyPlaceholderConfigurer(String aesKey) {
		this.aesKey = aesKey;
	}

	@Override
	protected String decrypt(String key, String value) {
		try {
			return CryptologyFactory.getReversibleCryptology(CryptologyType.AES128_Command, aesKey).decrypt(value);
		} catch (Exception e) {
			// Any decryption failure yields null instead of an exception; the superclass decides
			// what happens to a null result.
			return null;
		}
	}

	@Override
	protected String encryptForDebug(String key, String value) {
		return CryptologyFactory.getReversibleCryptology(CryptologyType.AES128_Command, aesKey).encrypt(value);
	}
}
