/*
 * Starts the shared example server and checks that an unknown path answers 404.
 */
package com.belrarix.example;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExampleStartTest {

	@Test
	public void theApplicationStartsAndAnswers() throws Exception {
		assertEquals(404, ExampleServer.get("/nothing-here").status);
	}
}
