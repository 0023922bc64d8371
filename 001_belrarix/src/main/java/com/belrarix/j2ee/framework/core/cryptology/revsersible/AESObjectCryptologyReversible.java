/*
 * Loads the key for the file and classpath AES types by reading a serialized SecretKey from the
 * path in the parameter; the type's parameter chooses file system or classpath.
 */
package com.belrarix.j2ee.framework.core.cryptology.revsersible;

import com.belrarix.j2ee.framework.core.io.file.ObjectReader;
import com.belrarix.j2ee.framework.core.io.file.ResourceLocationType;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public abstract class AESObjectCryptologyReversible extends AESCryptologyReversible {

	/**
	 * param is relative path
	 */
	@Override
	protected SecretKeySpec getSecretKeySpec(Object params) throws Exception {
		String algorithm = getCryptoAlgorithm();

		ObjectReader reader = new ObjectReader(String.valueOf(params), (ResourceLocationType) getCryptologyType()
				.getParameter());

		SecretKey k = (SecretKey) reader.read();

		// Rewraps the raw key bytes under this type's algorithm name, whatever name the stored key
		// carried.
		SecretKeySpec secretKeySpec = new SecretKeySpec(k.getEncoded(), algorithm);

		return secretKeySpec;
	}
}
