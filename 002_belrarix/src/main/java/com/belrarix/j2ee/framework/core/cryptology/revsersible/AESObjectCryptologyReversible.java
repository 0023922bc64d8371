/*
 * Loads the AES key as a stored object instead of generating one: the parameter, turned to text,
 * gives the location, and the type's parameter gives how to resolve it.
 */
package com.belrarix.j2ee.framework.core.cryptology.revsersible;

import com.belrarix.j2ee.framework.core.io.file.ObjectReader;
import com.belrarix.j2ee.framework.core.io.file.ResourceLocationType;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public abstract class AESObjectCryptologyReversible extends AESCryptologyReversible {
	
	protected SecretKey getSecretKey(KeyGenerator kgen, Object params) {
		return  (SecretKey) new ObjectReader(String.valueOf(params),(ResourceLocationType) getCryptologyType().getParameter()).read();
	}
	
}
