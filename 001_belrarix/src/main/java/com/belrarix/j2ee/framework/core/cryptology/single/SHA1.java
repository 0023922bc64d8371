/*
 * Reuses Md5's digest and hex logic but takes its algorithm name from CryptologyType.SHA1.
 */
package com.belrarix.j2ee.framework.core.cryptology.single;

import com.belrarix.j2ee.framework.core.cryptology.CryptologyType;

/**
 * SHA1 摘要, 结果为小写的十六进制文本
 */
public class SHA1 extends Md5 {

	@Override
	public CryptologyType getCryptologyType() {
		return CryptologyType.SHA1;
	}
}
