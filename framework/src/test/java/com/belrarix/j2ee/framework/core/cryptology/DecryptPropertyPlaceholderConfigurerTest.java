package com.belrarix.j2ee.framework.core.cryptology;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Encrypted values in the property file reach the beans in plain text, plain values pass */
public class DecryptPropertyPlaceholderConfigurerTest {

	@Test
	public void decryptsPlaceholders() {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("cryptology/placeholder-context.xml");
		try {
			Properties settings = context.getBean("settings", Properties.class);
			// The password is stored encrypted in the property file and arrives here decrypted;
			// host is plain and passes unchanged.
			assertEquals("belrarix-secret", settings.getProperty("password"));
			assertEquals("localhost", settings.getProperty("host"));
		} finally {
			context.close();
		}
	}
}
