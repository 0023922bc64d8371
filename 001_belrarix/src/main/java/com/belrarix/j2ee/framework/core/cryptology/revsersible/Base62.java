/*
 * Converts a non-negative decimal number to a base-62 string and back, using 0-9, then a-z, then
 * A-Z as digits. encrypt needs only the forward digit array. decrypt depends on the static reverse
 * table that initial fills, so initial must run first, or every valid digit reads as 0. The
 * factory treats it as cacheable.
 */
package com.belrarix.j2ee.framework.core.cryptology.revsersible;

import com.belrarix.j2ee.framework.core.charset.Charset;
import com.belrarix.j2ee.framework.core.cryptology.CryptologyConfigure;
import com.belrarix.j2ee.framework.core.cryptology.CryptologyType;
import com.belrarix.j2ee.framework.core.utils.NumberUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

/**
 * Base62 encoding of non-negative whole numbers.
 */
public class Base62 implements CryptologyReversible,CryptologyConfigure {

	@Override
	public CryptologyType getCryptologyType() {
		return CryptologyType.Base62;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public void initial(Object params) {
		for(int i=0;i<FAST_SIZE;i++){
			// Marks every slot as not-a-digit before the alphabet's own characters are filled in.
			digitsIndex[i] = -1;
		}
		
		for(int i=0;i<BASE;i++){
			// Maps each digit character to its value, for example 'a' to 10 and 'A' to 36.
			digitsIndex[digitsChar[i]] = i;
		}
	}

	@Override
	public String decrypt(String value, Charset charset) {
		return decrypt(value);
	}

	@Override
	public String decrypt(String value) {
		long result = 0;
		long multiplier = 1;
		// Reads from the rightmost digit; "1c" gives 12×1 + 1×62 = 74. An empty string gives "0",
		// and more than 11 digits can overflow long and wrap.
		for (int pos = value.length() - 1; pos >= 0; pos--) {
			int index = indexOf(value, pos);
			result += index * multiplier;
			multiplier *= BASE;
		}

		return String.valueOf(result);
	}

	@Override
	public String encrypt(String value, Charset charset) {
		return encrypt(value);
	}

	@Override
	public String encrypt(String value) {
		if (!TypeChecker.isBlueNumber(value)) {
			throw new IllegalArgumentException("Number(Base62) must be number!");
		}

		long number = NumberUtils.parseLong(value);

		if (number < 0) {
			throw new IllegalArgumentException("Number(Base62) must be positive: " + number);
		}

		if (number == 0) {
			return "0";
		}

		StringBuilder buf = new StringBuilder();
		while (number != 0) {
			// Produces the least significant digit first, hence the reverse: 74 gives 'c' then
			// '1', so "1c".
			buf.append(digitsChar[(int) (number % BASE)]);
			number /= BASE;
		}
		return buf.reverse().toString();
	}

	@Override
	public String toHex(byte[] bys) {
		return null;
	}

	private int indexOf(String s, int pos) {
		char c = s.charAt(pos);
		// Characters above 'z' are rejected before indexing; 'z' itself equals FAST_SIZE and fits
		// the table of FAST_SIZE + 1 entries.
		if (c > FAST_SIZE) {
			throw new IllegalArgumentException("Unknow character for Base62: " + s);
		}

		int index = digitsIndex[c];
		if (index == -1) {
			throw new IllegalArgumentException("Unknow character for Base62: " + s);
		}

		return index;
	}

	public static void main(String[] args) {
		Base62 base64 = new Base62();
		System.out.println(base64.encrypt("1"));
	}

	private static final String baseDigits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final int BASE = baseDigits.length();
	private static final char[] digitsChar = baseDigits.toCharArray();
	/**
	 * 'z' (122) is the highest character in the alphabet, so it bounds the reverse table.
	 */
	private static final int FAST_SIZE = 'z';
	private static final int[] digitsIndex = new int[FAST_SIZE + 1];
}
