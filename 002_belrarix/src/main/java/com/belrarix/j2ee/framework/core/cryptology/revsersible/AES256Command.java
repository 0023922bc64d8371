/*
 * Binds the command-line AES parent class to the AES256_Command type, which the factory scan uses
 * as this class's lookup key.
 */
package com.belrarix.j2ee.framework.core.cryptology.revsersible;

import com.belrarix.j2ee.framework.core.cryptology.CryptologyType;

/**
 * 此加密为命令行输入秘钥 根据输入属性加密解密
 *
 */
public class AES256Command extends AESCommandCryptologyReversible {

	@Override
	public CryptologyType getCryptologyType() {
		return CryptologyType.AES256_Command;
	}

}
