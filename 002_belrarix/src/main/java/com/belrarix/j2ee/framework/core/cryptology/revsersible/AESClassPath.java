/*
 * Maps the AES_Class type onto key loading from a stored object, whose location kind comes from
 * the type's parameter.
 */
package com.belrarix.j2ee.framework.core.cryptology.revsersible;

import com.belrarix.j2ee.framework.core.cryptology.CryptologyType;

/**
 * 此加密为使用classPath文件进行加密 此文件固定不变
 *
 */
public class AESClassPath extends AESObjectCryptologyReversible {

	/**
	 * 可更改此method更换加密方式
	 */
	public CryptologyType getCryptologyType() {
		return CryptologyType.AES_Class;
	}

}
