/*
 * Binds the 128-bit AES/CBC/PKCS5PADDING type to the app-command AES base class; main decrypts a
 * sample ciphertext through the factory, using a short sample key as the parameter.
 */
package com.belrarix.j2ee.framework.core.cryptology.revsersible;

import com.belrarix.j2ee.framework.core.cryptology.CryptologyFactory;
import com.belrarix.j2ee.framework.core.cryptology.CryptologyType;

public class AES128AppCommand extends AESBaseAppCommand {

	@Override
	public CryptologyType getCryptologyType() {
		return CryptologyType.AES128_IOS_Android;
	}

	public static void main(String[] args) {
		CryptologyReversible cryptologyReversible = CryptologyFactory.getReversibleCryptology(
				CryptologyType.AES128_IOS_Android, "12345");

		System.out.println(cryptologyReversible.decrypt("FDB9AE79584314F484A6BDC9BCA91B61"));
	}
}
