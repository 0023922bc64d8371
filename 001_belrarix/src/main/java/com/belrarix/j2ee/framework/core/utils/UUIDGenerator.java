/*
 * Produces random UUIDs as 32 hex characters without hyphens, optionally placed into a format at
 * the {uuid} placeholder.
 */
package com.belrarix.j2ee.framework.core.utils;

import java.util.UUID;

public class UUIDGenerator {

	private UUIDGenerator() {
	}

	public synchronized static String nextUUID() {
		return StringUtils.trimToEmpty( UUID.randomUUID().toString()).replaceAll("-", "");
	}

	public synchronized static String nextUUID(String format) {
		return StringUtils.replaceAll(format, "{uuid}", nextUUID());
	}
}
