/*
 * Binds the command-line AES parent class to the AES128_Command type, which the factory uses as
 * its lookup key.
 */
package com.belrarix.j2ee.framework.core.cryptology.revsersible;

import com.belrarix.j2ee.framework.core.cryptology.CryptologyType;

/**
 * 此加密为命令行输入秘钥 根据输入属性加密解密
 *
 */
public class AES128Command extends AESCommandCryptologyReversible { // 默认128

	@Override
	public CryptologyType getCryptologyType() {
		return CryptologyType.AES128_Command;
	}

	
	public static void main(String[] args) {
		AES128Command aes = new AES128Command();
		// Demo round trip: initial takes the key input, and the decrypted text should equal the
		// input.
		aes.initial("123456789");
		System.out.println(aes.decrypt(aes.encrypt("测试用户")));
	}
	

}
