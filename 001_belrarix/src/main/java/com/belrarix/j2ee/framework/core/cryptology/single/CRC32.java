/*
 * Computes a CRC32 checksum of the text's bytes in the given charset, UTF-8 by default, and
 * returns it as unsigned decimal text.
 */
package com.belrarix.j2ee.framework.core.cryptology.single;

import com.belrarix.j2ee.framework.core.charset.Charset;
import com.belrarix.j2ee.framework.core.charset.Charsets;
import com.belrarix.j2ee.framework.core.cryptology.CryptologyConfigure;
import com.belrarix.j2ee.framework.core.cryptology.CryptologyType;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;

/**
 * CRC32 校验值, 结果为十进制文本
 */
public class CRC32 implements SingleCryptology, CryptologyConfigure {

	public CryptologyType getCryptologyType() {
		return CryptologyType.CRC32;
	}

	public boolean isSingleton() {
		return false;
	}

	public void initial(Object o) {
	}

	public String encrypt(String clearText, Charset charset) {
		try {
			// A fresh checksum object per call means no state carries over between calls.
			java.util.zip.CRC32 crc32 = new java.util.zip.CRC32();
			crc32.update(clearText.getBytes(charset.getCharset()));
			// getValue holds the unsigned 32-bit value in a long, so the result ranges from "0" to
			// "4294967295". Empty text gives "0".
			return String.valueOf(crc32.getValue());
		} catch (Exception e) {
			// Covers an unsupported charset name from getBytes.
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	public String encrypt(String clearText) {
		return encrypt(clearText, Charsets.UTF_8);
	}

	public String toHex(byte[] bys) {
		return null;
	}
}
