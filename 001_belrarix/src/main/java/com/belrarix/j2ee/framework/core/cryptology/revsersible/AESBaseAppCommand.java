/*
 * Implements AES/CBC/PKCS5Padding in the form the app clients use. The key is the parameter's
 * UTF-8 bytes, fitted to the key length, and both ciphers share an IV of 16 zero bytes. Ciphertext
 * travels as uppercase hex text.
 */
package com.belrarix.j2ee.framework.core.cryptology.revsersible;

import com.belrarix.j2ee.framework.core.charset.Charset;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * 与 iOS/Android 客户端相同的 AES/CBC/PKCS5Padding 加密: 密钥为参数的字节(不足位数补0, 超过截断),
 * IV 为16个0字节, 密文为大写的十六进制文本
 */
public abstract class AESBaseAppCommand extends AESCryptologyReversible {

	@Override
	protected String getCryptoAlgorithm() {
		return "AES";
	}

	@Override
	protected SecretKeySpec getSecretKeySpec(Object params) throws Exception {
		// Arrays.copyOf pads with zero bytes or truncates to parameter/8 bytes. For example, with
		// a parameter of 128 the key is 16 bytes: the passphrase "abc" becomes 3 bytes followed by
		// 13 zeros, and a 20-byte passphrase loses its last 4 bytes.
		byte[] key = Arrays.copyOf(String.valueOf(params).getBytes("UTF-8"), (Integer) getCryptologyType().getParameter() / 8);
		return new SecretKeySpec(key, getCryptoAlgorithm());
	}

	@Override
	protected void initCryptologyCiphers(SecretKeySpec skeySpec) throws Exception {
		// A new byte[16] is all zeros, so the same text under the same key always gives the same
		// ciphertext.
		IvParameterSpec iv = new IvParameterSpec(new byte[16]);
		encryptCipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		decryptCipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
	}

	@Override
	protected String encryptFilter(byte[] textEncodeByte, Charset charset) throws Exception {
		return toHex(textEncodeByte);
	}

	@Override
	protected byte[] decryptFilter(String value, Charset charset) throws Exception {
		// Accepts upper- or lowercase hex. Odd-length or non-hex text makes decodeHex throw, and
		// decrypt converts that into a framework exception.
		return Hex.decodeHex(value.toCharArray());
	}
}
