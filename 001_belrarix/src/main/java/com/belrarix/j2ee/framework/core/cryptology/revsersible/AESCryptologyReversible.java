package com.belrarix.j2ee.framework.core.cryptology.revsersible;

import com.sun.crypto.provider.SunJCE;

import java.security.Provider;

public abstract class AESCryptologyReversible extends AbstractCipherCryptologyReversible {
	@Override
	protected String getCryptoAlgorithm() {
		return getCryptologyType().getMethod();
	}

	@Override
	protected Provider getProvider() {
		return new SunJCE();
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
