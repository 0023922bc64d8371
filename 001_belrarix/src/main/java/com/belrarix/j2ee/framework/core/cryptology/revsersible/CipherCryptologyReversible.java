/*
 * Exposes the initialized encrypt and decrypt Cipher objects of a cipher-based provider.
 */
package com.belrarix.j2ee.framework.core.cryptology.revsersible;

import javax.crypto.Cipher;

public interface CipherCryptologyReversible {
	public Cipher getEncryptCipher();

	public Cipher getDecryptCipher();
}
