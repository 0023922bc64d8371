/*
 * Placeholder configurer variant whose constructor hands a fixed key string to its parent.
 */
package com.belrarix.j2ee.framework.core.cryptology.placeholder;

public class AESDefaultCmdDecryptPlaceholderConfigurer extends AESCommandDecryptPropertyPlaceholderConfigurer {
	public AESDefaultCmdDecryptPlaceholderConfigurer() {
		super("YOUR_DEFAULT_AES_KEY");
	}
}
