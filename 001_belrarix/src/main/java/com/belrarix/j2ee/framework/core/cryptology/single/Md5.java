/*
 * One-way digest of the text's bytes, in the given charset or UTF-8, rendered as lowercase hex.
 * The algorithm name comes from getCryptologyType().getMethod(), so a subclass switches the digest
 * only by overriding the type.
 */
package com.belrarix.j2ee.framework.core.cryptology.single;

import com.belrarix.j2ee.framework.core.charset.Charset;
import com.belrarix.j2ee.framework.core.charset.Charsets;
import com.belrarix.j2ee.framework.core.cryptology.CryptologyConfigure;
import com.belrarix.j2ee.framework.core.cryptology.CryptologyType;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;

import java.security.MessageDigest;

import org.apache.commons.codec.binary.Hex;

/**
 * MD5 摘要, 结果为小写的十六进制文本
 */
public class Md5 implements SingleCryptology, CryptologyConfigure {

	public CryptologyType getCryptologyType() {
		return CryptologyType.Md5;
	}

	public boolean isSingleton() {
		return true;
	}

	public void initial(Object o) {
	}

	public String encrypt(String clearText, Charset charset) {
		try {
			// A new MessageDigest is obtained per call, so nothing is shared between calls. An
			// unknown algorithm name or charset becomes a framework exception.
			return toHex(MessageDigest.getInstance(getCryptologyType().getMethod()).digest(clearText.getBytes(charset.getCharset())));
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	public String encrypt(String clearText) {
		return encrypt(clearText, Charsets.UTF_8);
	}

	public String toHex(byte[] bys) {
		// Lowercase, unlike the reversible ciphers' toHex. A 16-byte MD5 digest gives 32
		// characters.
		return Hex.encodeHexString(bys);
	}
}
