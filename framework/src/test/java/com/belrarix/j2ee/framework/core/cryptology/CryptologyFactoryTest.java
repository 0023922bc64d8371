/*
 * Checks the reversible ciphers and one-way hashes handed out by CryptologyFactory, each picked by
 * a CryptologyType and, for the keyed modes, a password, key path or resource name. Known answers
 * pin the mobile-client AES modes, Base64, Base62 and the hashes. The password and key-file modes
 * are checked by encrypting, then decrypting again with a new instance.
 */
package com.belrarix.j2ee.framework.core.cryptology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import javax.crypto.KeyGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.belrarix.j2ee.framework.core.cryptology.revsersible.CryptologyReversible;

public class CryptologyFactoryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The app commands decrypt what the iOS/Android clients sent */
	@Test
	public void reversibleKnownAnswers() {
		// Ciphertext is hex text: 32 hex digits are 16 bytes, one AES block, for the 12-character
		// input. For the AES256 mode below, the 16-character input gives 64 digits, which is two
		// blocks.
		assertEquals("datadatadata", CryptologyFactory.getReversibleCryptology(CryptologyType.AES128_IOS_Android, "12345")
				.decrypt("FDB9AE79584314F484A6BDC9BCA91B61"));
		CryptologyReversible aes256 = CryptologyFactory.getReversibleCryptology(CryptologyType.AES256_IOS_Android,
				"12345678901234567890123456789012");
		assertEquals("5F387A34DB0FD5AF58F59B25AB211E3C3DE79B49E4AD461275E363959F5BA929", aes256.encrypt("contentiscontent"));
		assertEquals("郝海蛟", CryptologyFactory.getReversibleCryptology(CryptologyType.Base64).decrypt("6YOd5rW36Juf"));
		// Base62 treats the text as a decimal number and writes it in base 62: 61 is the last
		// single digit Z, and 62 rolls over to 10, which decrypts back to 62.
		assertEquals("Z", CryptologyFactory.getReversibleCryptology(CryptologyType.Base62).encrypt("61"));
		assertEquals("10", CryptologyFactory.getReversibleCryptology(CryptologyType.Base62).encrypt("62"));
		assertEquals("62", CryptologyFactory.getReversibleCryptology(CryptologyType.Base62).decrypt("10"));
	}

	/** The password key is the same on every call, and another password gives another text */
	@Test
	public void passwordCommandsRoundTrip() {
		for (CryptologyType type : new CryptologyType[] { CryptologyType.AES128_Command, CryptologyType.AES256_Command }) {
			String encrypted = CryptologyFactory.getReversibleCryptology(type, "123456789").encrypt("测试用户");
			assertEquals("测试用户", CryptologyFactory.getReversibleCryptology(type, "123456789").decrypt(encrypted));
			assertNotEquals(encrypted, CryptologyFactory.getReversibleCryptology(type, "987654321").encrypt("测试用户"));
		}
	}

	/** The key comes from a serialized SecretKey in a file or on the classpath */
	@Test
	public void keyFromFileAndClassPath() throws Exception {
		// The key file holds a SecretKey written with Java serialization. AES_File takes its file
		// path, while AES_Class below reads a classpath resource that must exist in the test
		// resources.
		File keyFile = folder.newFile("aes.key");
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(keyFile));
		out.writeObject(KeyGenerator.getInstance("AES").generateKey());
		out.close();
		String encrypted = CryptologyFactory.getReversibleCryptology(CryptologyType.AES_File, keyFile.getPath()).encrypt("file key");
		assertEquals("file key", CryptologyFactory.getReversibleCryptology(CryptologyType.AES_File, keyFile.getPath()).decrypt(encrypted));

		encrypted = CryptologyFactory.getReversibleCryptology(CryptologyType.AES_Class, "cryptology/aes.key").encrypt("class key");
		assertEquals("class key", CryptologyFactory.getReversibleCryptology(CryptologyType.AES_Class, "cryptology/aes.key").decrypt(encrypted));
	}

	@Test
	public void singleHashes() {
		assertEquals("202cb962ac59075b964b07152d234b70", CryptologyFactory.getSingleCryptology(CryptologyType.Md5).encrypt("123"));
		assertEquals("40bd001563085fc35165329ea1ff5c5ecbdbbeef", CryptologyFactory.getSingleCryptology(CryptologyType.SHA1).encrypt("123"));
		// CRC32 is written as an unsigned decimal, here larger than the int maximum 2147483647.
		assertEquals("2286445522", CryptologyFactory.getSingleCryptology(CryptologyType.CRC32).encrypt("123"));
	}
}
