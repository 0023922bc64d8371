/*
 * Fills the cipher hooks for AES types. Algorithm and transformation both come from the type's
 * method string, the provider is SunJCE, and instances are not cached unless a subclass says
 * otherwise.
 */
package com.belrarix.j2ee.framework.core.cryptology.revsersible;

import java.security.Provider;
import java.security.Security;

public abstract class AESCryptologyReversible extends AbstractCipherCryptologyReversible {
	@Override
	protected String getCryptoAlgorithm() {
		return getCryptologyType().getMethod();
	}

	@Override
	protected Provider getProvider() {
		return Security.getProvider("SunJCE");
	}

	@Override
	protected String getTransformation() {
		return getCryptologyType().getMethod();
	}

	@Override
	public boolean isSingleton() {
		return false;
	}
}
