/*
 * Read-only record pairing a provider class with whether the factory may cache its instances,
 * built once per type during provider discovery.
 */
package com.belrarix.j2ee.framework.core.cryptology;

public class CryptologyDefinition {
	public CryptologyDefinition(boolean isSingleton, Class cryptologyClass) {
		this.singleton = isSingleton;
		this.cryptologyClass = cryptologyClass;
	}

	private boolean singleton;
	private Class cryptologyClass;

	public boolean isSingleton() {
		return singleton;
	}

	public Class getCryptologyClass() {
		return cryptologyClass;
	}
}
