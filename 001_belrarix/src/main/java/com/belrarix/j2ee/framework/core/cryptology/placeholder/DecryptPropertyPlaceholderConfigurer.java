/*
 * Spring placeholder configurer that passes each property value through a subclass decrypt step.
 * It falls back to the raw value when decryption returns nothing, and can log the conversion when
 * debug is on.
 */
package com.belrarix.j2ee.framework.core.cryptology.placeholder;

import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

public abstract class DecryptPropertyPlaceholderConfigurer extends PropertyPlaceholderConfigurer {

	private String debug;

	public void setDebug(String debug) {
		this.debug = debug;
	}

	protected final boolean isDebugMode() {
		return TypeChecker.isSpecialTrue(debug);
	}

	@Override
	protected String convertProperty(String key, String value) {
		String decryptValue = decrypt(key, value);

		// Logs only when decryption actually changed the value and debug mode is enabled, so plain
		// values pass through silently.
		if (!StringUtils.equals(decryptValue, value) && isDebugMode()) {
			logger.info(new StringBuilder("Convert Property Key[").append(key).append("] Value[").append(value)
					.append("] Encrypted Value[").append(encryptForDebug(key, value)).append("]").toString());
		}

		// An empty or null decrypt result keeps the original text instead of blanking the
		// property.
		return TypeChecker.isEmpty(decryptValue) ? value : decryptValue;
	}

	protected abstract String decrypt(String key, String value);

	protected abstract String encryptForDebug(String key, String value);

	private Log logger = LogFactory.getLog(this.getClass());
}
