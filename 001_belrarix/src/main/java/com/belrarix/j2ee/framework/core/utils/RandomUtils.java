/*
 * Random letter-and-digit verification codes drawn from one shared SecureRandom.
 */
package com.belrarix.j2ee.framework.core.utils;

import java.security.SecureRandom;

import org.apache.commons.lang.RandomStringUtils;

/**
 * 随机数工具类
 */
public abstract class RandomUtils {

	private static final SecureRandom SECURE_RANDOM = new SecureRandom();

	/**
	 * 生成指定长度的随机验证码(字母和数字)
	 */
	public static String nextVerificationLetter(int length) {
		// Start and end of 0 with both flags true draw only ASCII letters and digits.
		return RandomStringUtils.random(length, 0, 0, true, true, null, SECURE_RANDOM);
	}
}
