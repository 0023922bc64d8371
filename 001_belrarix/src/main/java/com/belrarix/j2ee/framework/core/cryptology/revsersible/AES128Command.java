/*
 * Binds the 128-bit command AES type to the shared command-key AES implementation.
 */
package com.belrarix.j2ee.framework.core.cryptology.revsersible;

import com.belrarix.j2ee.framework.core.cryptology.CryptologyType;

public class AES128Command extends AESCommandCryptologyReversible {

	@Override
	public CryptologyType getCryptologyType() {
		return CryptologyType.AES128_Command;
	}
}
