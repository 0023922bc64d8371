/*
 * Derives the AES key from a passphrase rather than using its bytes directly. The parameter seeds
 * a SHA1PRNG that drives KeyGenerator at the key size given by the CryptologyType parameter.
 */
package com.belrarix.j2ee.framework.core.cryptology.revsersible;

import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密, 密钥由参数(口令)生成, 位数为 CryptologyType 的参数(128/256), 密文为 Base64 文本
 */
public abstract class AESCommandCryptologyReversible extends AESCryptologyReversible {

	@Override
	protected SecretKeySpec getSecretKeySpec(Object params) throws Exception {
		KeyGenerator kgen = KeyGenerator.getInstance(getCryptoAlgorithm());
		SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
		// The seed is set before the generator produces any bytes, so the same passphrase is meant
		// to yield the same key on each call.
		secureRandom.setSeed(String.valueOf(params).getBytes("UTF-8"));
		kgen.init((Integer) getCryptologyType().getParameter(), secureRandom);
		return new SecretKeySpec(kgen.generateKey().getEncoded(), getCryptoAlgorithm());
	}
}
