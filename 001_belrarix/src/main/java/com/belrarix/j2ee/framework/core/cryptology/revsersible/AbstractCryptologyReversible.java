/*
 * Template for reversible ciphers. Encryption turns text into bytes in the chosen charset, runs
 * doEncrypt, then encryptFilter turns the bytes into text. Decryption reverses this:
 * decryptFilter, then doDecrypt, then bytes back to text in the same charset. Subclasses supply
 * only the four abstract steps, and any checked or unchecked failure leaves as a BaseException.
 */
package com.belrarix.j2ee.framework.core.cryptology.revsersible;

import com.belrarix.j2ee.framework.core.charset.Charset;
import com.belrarix.j2ee.framework.core.charset.Charsets;
import com.belrarix.j2ee.framework.core.cryptology.CryptologyConfigure;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;

import org.apache.commons.codec.binary.Hex;

/**
 * 可逆加密的抽象类: 加密 = encryptFilter(doEncrypt(明文字节)), 解密 = doDecrypt(decryptFilter(密文)) 的文本;
 * 不指定字符集时使用 UTF-8
 */
public abstract class AbstractCryptologyReversible implements CryptologyReversible, CryptologyConfigure {

	public String encrypt(String clearText, Charset charset) {
		try {
			// The charset must match the one later passed to decrypt, or the recovered text is
			// garbled.
			return encryptFilter(doEncrypt(clearText.getBytes(charset.getCharset())), charset);
		} catch (Exception e) {
			// Exceptions that are already BaseException pass through unchanged; all others are
			// wrapped as SystemException.
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	public String encrypt(String clearText) {
		return encrypt(clearText, Charsets.UTF_8);
	}

	public String decrypt(String value, Charset charset) {
		try {
			return new String(doDecrypt(decryptFilter(value, charset)), charset.getCharset());
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	public String decrypt(String value) {
		return decrypt(value, Charsets.UTF_8);
	}

	/**
	 * @return 大写的十六进制文本
	 */
	public String toHex(byte[] bys) {
		// For example, the bytes 0x0a, 0xff give "0AFF": two characters per byte, always
		// uppercase.
		return Hex.encodeHexString(bys).toUpperCase();
	}

	protected abstract byte[] doEncrypt(byte[] value) throws Exception;

	protected abstract byte[] doDecrypt(byte[] value) throws Exception;

	protected abstract String encryptFilter(byte[] value, Charset charset) throws Exception;

	protected abstract byte[] decryptFilter(String value, Charset charset) throws Exception;
}
