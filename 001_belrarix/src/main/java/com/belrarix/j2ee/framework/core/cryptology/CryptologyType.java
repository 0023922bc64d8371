/*
 * Names each supported algorithm with a method string and an optional parameter: a key size for
 * the command and app AES types, or a resource location for the key-loading AES types.
 */
package com.belrarix.j2ee.framework.core.cryptology;

import com.belrarix.j2ee.framework.core.io.file.ResourceLocationType;

public enum CryptologyType {
	Md5("MD5"), SHA1("SHA1"), AES_File("AES", ResourceLocationType.File), AES_Class("AES", ResourceLocationType.ClassPath), AES128_Command(
			"AES", Integer.valueOf(128)), AES256_Command("AES", Integer.valueOf(256)), Base64("BASE64"), Base62("BASE62"), ELM("ELM"), CRC32("CRC32"), AES128_IOS_Android("AES/CBC/PKCS5PADDING", Integer.valueOf(128)),AES256_IOS_Android("AES/CBC/PKCS5PADDING", Integer.valueOf(256));

	private String method;
	private Object parameter;

	private CryptologyType(String method, Object parameter) {
		this.method = method;
		this.parameter = parameter;
	}

	private CryptologyType(String method) {
		this.method = method;
	}

	public String getMethod() {
		return method;
	}

	@Override
	public String toString() {
		// Also forms the start of the factory's cache key; a missing parameter appends "null", so
		// Md5 prints MD5null and AES128_Command prints AES128.
		return String.valueOf(this.method) + this.parameter;
	}

	public Object getParameter() {
		return parameter;
	}
}
