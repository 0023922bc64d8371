/*
 * Shared cipher setup for reversible algorithms. initial registers the subclass's provider if it
 * is absent, asks the subclass for a key spec built from the parameter, and then creates and
 * initializes one encrypt Cipher and one decrypt Cipher. The doEncrypt and doDecrypt hooks run
 * those ciphers. The filters convert between ciphertext bytes and Base64 text.
 */
package com.belrarix.j2ee.framework.core.cryptology.revsersible;

import com.belrarix.j2ee.framework.core.charset.Charset;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.security.Provider;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class AbstractCipherCryptologyReversible extends AbstractCryptologyReversible implements
		CipherCryptologyReversible {

	/**
	 * Both are null until initial succeeds; each doFinal uses and resets the instance's own
	 * Cipher, so calls on one instance should not overlap.
	 */
	protected Cipher encryptCipher;
	protected Cipher decryptCipher;

	protected byte[] doDecrypt(byte[] decodeBufferByte) throws Exception {
		decodeBufferByte = decryptCipher.doFinal(decodeBufferByte);
		return decodeBufferByte;
	}

	protected byte[] decryptFilter(String value, Charset charset) throws Exception {
		// The MIME decoder accepts line breaks and skips characters outside the Base64 alphabet,
		// so wrapped input still decodes; the encoder below writes one unwrapped line.
		return java.util.Base64.getMimeDecoder().decode(value);
	}

	protected byte[] doEncrypt(byte[] encode) throws Exception {
		return encryptCipher.doFinal(encode);
	}

	protected String encryptFilter(byte[] textEncodeByte, Charset charset) throws Exception {
		return java.util.Base64.getEncoder().encodeToString(textEncodeByte);
	}

	/**
	 * AESFile param is relative path<br>
	 * AESClassPath param is relative path
	 */
	public void initial(Object params) {
		// Registering first lets Cipher.getInstance resolve the transformation through this
		// provider.
		registerProvider(getProvider());

		printProviders();

		try {
			SecretKeySpec skeySpec = getSecretKeySpec(params);

			// Separate objects let encryption and decryption each keep their own mode and state.
			encryptCipher = Cipher.getInstance(getTransformation());
			decryptCipher = Cipher.getInstance(getTransformation());

			initCryptologyCiphers(skeySpec);
		} catch (Exception e) {
			e.printStackTrace();

			// Any failure, such as an unreadable key or an unknown transformation, is printed and
			// rethrown as the framework's exception, possibly leaving the ciphers only partly set.
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	protected void initCryptologyCiphers(SecretKeySpec skeySpec) throws Exception {
		encryptCipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		decryptCipher.init(Cipher.DECRYPT_MODE, skeySpec);
	}

	protected void printProviders() {
		Security.getProviders();
	}

	protected void registerProvider(Provider provider) {
		if (TypeChecker.isNull(provider)) {
			return;
		}

		// Matching by name keeps any provider already installed under that name and skips adding
		// the given instance; addProvider otherwise appends it at the lowest preference.
		Provider[] ps = Security.getProviders();

		for (int i = 0; i < ps.length; i++) {

			if (ps[i].getName().equals(provider.getName())) {
				return;
			}
		}

		Security.addProvider(provider);
	}

	public static final String CRYPTO_ERROR = "AbstractCipherCryptologyReversible_Error";

	protected abstract Provider getProvider();

	protected abstract SecretKeySpec getSecretKeySpec(Object params) throws Exception;

	protected abstract String getCryptoAlgorithm();

	protected abstract String getTransformation();

	public Cipher getEncryptCipher() {
		return encryptCipher;
	}

	public Cipher getDecryptCipher() {
		return decryptCipher;
	}
}
