/*
 * Two-way text transformation contract; the overloads without a charset leave the encoding choice
 * to the implementation.
 */
package com.belrarix.j2ee.framework.core.cryptology.revsersible;

import com.belrarix.j2ee.framework.core.charset.Charset;

public interface CryptologyReversible {
	public String encrypt(String clearText, Charset charset);

	public String encrypt(String clearText);

	public String decrypt(String value, Charset charset);

	public String decrypt(String value);
}
