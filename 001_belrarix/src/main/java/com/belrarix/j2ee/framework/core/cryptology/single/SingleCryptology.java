/*
 * Contract for one-way transforms that turn text into a fixed digest or checksum text.
 */
package com.belrarix.j2ee.framework.core.cryptology.single;

import com.belrarix.j2ee.framework.core.charset.Charset;

/**
 * 单向(不可逆)加密
 */
public interface SingleCryptology {
	public String encrypt(String clearText, Charset charset);

	public String encrypt(String clearText);
}
