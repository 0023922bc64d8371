package com.belrarix.j2ee.framework.core.utils;

/**
 * message replace utils to avoid personal information exposure
 */
public class PIIMaskUtils {

	public static final char REPLACEMENT_DEF = '*';

	/**
	 * Masks 4 characters starting 8 from the end, e.g. "1234567890" becomes "12****7890". Input
	 * shorter than 8 is only trimmed.
	 */
	public static String maskPolicyNo(final String policyNo) {
		if (TypeChecker.isEmpty(policyNo) || policyNo.length() < 8) {
			return StringUtils.trimToEmpty(policyNo);
		}
		int start = policyNo.length() - 8;
		return maskString(policyNo, start, 4);
	}

	public static String maskPersonName(final String name) {
		if (TypeChecker.isEmpty(name) || name.length() < 2) {
			return StringUtils.trimToEmpty(name);
		}
		// 张三丰 -> 张三*
		// 张三 -> 张*
		int start = name.length() - 1;
		return maskString(name, start, 1);
	}

	/**
	 * For an 11-digit number, count is (11+1)/3 = 4, so "13812345678" becomes "138****5678".
	 */
	public static String maskMobile(final String mobile) {
		if (TypeChecker.isEmpty(mobile) || mobile.length() < 7) {
			return StringUtils.trimToEmpty(mobile);
		}
		// keeps the first 3 digits, masks about a third of the number
		return maskString(mobile, 3, (mobile.length() + 1) / 3);
	}

	public static String maskString(String str, int start, int count,
			String replacements) {
		// The pattern matches only whitespace-free strings of at least start+count characters;
		// otherwise str comes back unchanged. A '$' or '\' in replacements is read as a
		// replacement directive.
		return str.replaceAll(getFormatRegex(start, count),
				getReplacementRegex(replacements));
	}

	public static String maskString(String str, int start, int count,
			char replacement) {
		return maskString(str, start, count,
				getReplacements(replacement, count));
	}

	public static String maskString(String str, int start, int count) {
		return maskString(str, start, count, REPLACEMENT_DEF);
	}

	// captures the first start characters and the tail after count characters
	private static String getFormatRegex(int start, int count) {
		return "^(\\S{" + start + "})\\S{" + count + "}(\\S*)$";
	}

	// puts the replacements between the captured groups $1 and $2
	private static String getReplacementRegex(String replacements) {
		return "$1" + replacements + "$2";
	}

	// generate a strings that has count characters using char replacement
	private static String getReplacements(char replacement, int count) {
		// A count below 1 still yields one replacement character.
		String replacements = "" + replacement;
		for (int i = 1; i < count; i++) {
			replacements += replacement;
		}
		return replacements;
	}

	private PIIMaskUtils() {
	}

	public static void main(String[] args) {
		// Input shorter than 7 is only trimmed, so this prints 12.
		System.out.println(PIIMaskUtils.maskMobile("12"));
	}
}
