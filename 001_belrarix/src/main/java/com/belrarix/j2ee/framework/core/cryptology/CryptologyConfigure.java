/*
 * Contract the factory uses to discover, cache and initialize each cryptology provider.
 */
package com.belrarix.j2ee.framework.core.cryptology;

public interface CryptologyConfigure {
	public CryptologyType getCryptologyType();

	public boolean isSingleton();

	/**
	 * 这个初始化参数，需要实现者来决定怎么定
	 * @param o
	 */
	public void initial(Object o);

	public String toHex(byte[] bys);
}
