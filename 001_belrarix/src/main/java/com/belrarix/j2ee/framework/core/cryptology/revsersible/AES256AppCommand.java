/*
 * Binds the 256-bit AES/CBC/PKCS5PADDING type to the app-command AES base class; main decrypts a
 * sample ciphertext through the factory with a 32-character key, since 32 bytes times 8 bits gives
 * 256.
 */
package com.belrarix.j2ee.framework.core.cryptology.revsersible;

import com.belrarix.j2ee.framework.core.cryptology.CryptologyFactory;
import com.belrarix.j2ee.framework.core.cryptology.CryptologyType;

public class AES256AppCommand extends AESBaseAppCommand {

	@Override
	public CryptologyType getCryptologyType() {
		return CryptologyType.AES256_IOS_Android;
	}

	/**
	 * 参数：32位 = 256<br>
	 * @param args
	 */
	public static void main(String[] args) {
		CryptologyReversible cryptologyReversible = CryptologyFactory.getReversibleCryptology(
				CryptologyType.AES256_IOS_Android, "12345678901234567890123456789012");

		System.out.println(cryptologyReversible.decrypt("5F387A34DB0FD5AF58F59B25AB211E3C3DE79B49E4AD461275E363959F5BA929"));
	}
}
