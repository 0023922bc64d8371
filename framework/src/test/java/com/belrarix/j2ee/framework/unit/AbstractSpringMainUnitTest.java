package com.belrarix.j2ee.framework.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** A main unit runs its annotated methods against its Spring XML, then exits the JVM */
public class AbstractSpringMainUnitTest {

	@SpringApplicationContext("core/unit-context.xml")
	public static class GreetingUnit extends AbstractSpringMainUnit {
		@Autowired
		private String greeting;

		@UnitTestAfter
		public void after() { System.out.println("after " + greeting); }

		@UnitTest
		public void test() { System.out.println("test " + greeting); }

		@UnitTestBefore
		public void before() { System.out.println("before " + greeting); }

		public static void main(String[] args) {
			new GreetingUnit();
		}
	}

	@Test
	public void runsBeforeTestAfterThenExits() throws Exception {
		File out = File.createTempFile("unit", ".txt");
		String java = System.getProperty("java.home") + "/bin/java";
		Process process = new ProcessBuilder(Arrays.asList(java, "-cp", System.getProperty("java.class.path"), GreetingUnit.class.getName()))
				.redirectErrorStream(true).redirectOutput(out).start();
		assertEquals(0, process.waitFor());
		String output = new String(Files.readAllBytes(out.toPath()), "UTF-8");
		int before = output.indexOf("before hello"), test = output.indexOf("test hello"), after = output.indexOf("after hello");
		assertTrue(output, before >= 0 && before < test && test < after);
		out.delete();
	}
}
