/*
 * Implements reversible encryption on a pair of javax.crypto Cipher objects. initial registers the
 * subclass's provider, wraps the subclass's key in a SecretKeySpec and builds one encrypt and one
 * decrypt cipher. doEncrypt and doDecrypt run those ciphers, and the filters convert between
 * cipher bytes and Base64 text. initial must run before either direction, since both ciphers start
 * null.
 */
package com.belrarix.j2ee.framework.core.cryptology.revsersible;

import com.belrarix.j2ee.framework.core.charset.Charset;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.security.Provider;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

/**
 * 加解密cipher抽象类 使用cipher进行加密
 *
 */
public abstract class AbstractCipherCryptologyReversible extends AbstractCryptologyReversible implements CipherCryptologyReversible{
	
	@Override
	protected byte[] doDecrypt(byte[] value) throws Exception{
		// Locking on the cipher keeps threads that share one cached instance from interleaving
		// doFinal on the same stateful Cipher.
		synchronized (decryptCipher) {
			return decryptCipher.doFinal(value);
		}
	}
	
	@Override
	protected byte[] decryptFilter(String value, Charset charset) throws Exception{
		// The charset is ignored; the input must be Base64 text as produced by encryptFilter.
		return new BASE64Decoder().decodeBuffer(value);
	}

	@Override
	protected byte[] doEncrypt(byte[] value) throws Exception{
		synchronized (encryptCipher) {
			return encryptCipher.doFinal(value);
		}
	}
	
	@Override
	protected String encryptFilter(byte[] encrypt, Charset charset) throws Exception{
		return new BASE64Encoder().encode(encrypt);
	}

	/**
	 * 初始化加密和decrypt的cipher
	 */
	@Override
	public void initial(Object params) {
		registerProvider(getProvider());
		printProviders();
		try {
			KeyGenerator kgen = KeyGenerator.getInstance(getCryptoAlgorithm());
			// The key's encoded bytes are rewrapped under the algorithm name, so whatever
			// SecretKey the subclass returns ends up typed with this algorithm.
			SecretKeySpec skeySpec = new SecretKeySpec(getSecretKey(kgen,params).getEncoded(),getCryptoAlgorithm());
			// There is a separate cipher for each direction, so an encrypt and a decrypt can
			// proceed at once under different locks.
			encryptCipher = Cipher.getInstance(getTransformation());
			decryptCipher = Cipher.getInstance(getTransformation());
			encryptCipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			decryptCipher.init(Cipher.DECRYPT_MODE, skeySpec);
		} catch (Exception e) {
			// Any failure, such as an unreadable key or an unknown algorithm, is rethrown through
			// ExceptionUtils, and the ciphers may then be left unset.
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}
	
	/**
	 * 获取当前安全providers，不做输出
	 */
	protected void printProviders() {
		Security.getProviders();
	}
	
	/**
	 * 将当前coding注册到provider中，已注册同名provider时跳过
	 * @param coding
	 */
	protected void registerProvider(Provider coding) {
		// A null provider means there is nothing to register.
		if(TypeChecker.isNull(coding)) {
			return;
		}
		Provider[] ps = Security.getProviders();
		for(int i=0;i<ps.length;i++) {
			// Matching by name means repeated initial calls, each passing a new provider object,
			// add it only once.
			if(ps[i].getName().equals(coding.getName())) {
				return;
			}
		}
		Security.addProvider(coding);
	}

	protected Cipher encryptCipher;
	
	protected Cipher decryptCipher;

	public Cipher getEncryptCipher() {
		return encryptCipher;
	}

	public Cipher getDecryptCipher() {
		return decryptCipher;
	}
	
	/**
	 * get Provider's info for initial
	 */
	protected abstract Provider getProvider();
	
	/**
	 * get SecretKey(secreKeySepc) to create cipher
	 *
	 */
	protected abstract SecretKey getSecretKey(KeyGenerator kgen, Object params) throws Exception;
	
	protected abstract String getCryptoAlgorithm();
	
	protected abstract String getTransformation();

	public static final String CRYPTO_ERROR="AbstractCipherCryptologyReversible_Error";

}
