/*
 * AES provider whose serialized key is read from a classpath resource named by the parameter.
 */
package com.belrarix.j2ee.framework.core.cryptology.revsersible;

import com.belrarix.j2ee.framework.core.cryptology.CryptologyType;

public class AESClassPath extends AESObjectCryptologyReversible {

	@Override
	public CryptologyType getCryptologyType() {
		return CryptologyType.AES_Class;
	}
}
