/*
 * Plain Base64 encoding through the reversible-cipher template. Both byte transforms are the
 * identity, so all the work is done by the text filters.
 */
package com.belrarix.j2ee.framework.core.cryptology.revsersible;

import com.belrarix.j2ee.framework.core.charset.Charset;
import com.belrarix.j2ee.framework.core.cryptology.CryptologyType;

/**
 * Base64 编码与解码
 */
public class Base64 extends AbstractCryptologyReversible {

	@Override
	public CryptologyType getCryptologyType() {
		return CryptologyType.Base64;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public void initial(Object o) {
	}

	@Override
	protected byte[] doEncrypt(byte[] value) {
		// The identity transform leaves encryptFilter as the only step, so the output is the
		// standard Base64 of the charset bytes.
		return value;
	}

	@Override
	protected byte[] doDecrypt(byte[] value) {
		return value;
	}

	@Override
	protected String encryptFilter(byte[] value, Charset charset) {
		return java.util.Base64.getEncoder().encodeToString(value);
	}

	@Override
	protected byte[] decryptFilter(String value, Charset charset) {
		// The MIME decoder tolerates line breaks and skips characters outside the Base64 alphabet.
		// It therefore also reads text wrapped at 76 columns, although the encoder above writes
		// one unbroken line.
		return java.util.Base64.getMimeDecoder().decode(value);
	}
}
