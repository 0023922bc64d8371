/*
 * Checks through the parameters action that request values reach the action sanitised and
 * rewritten. It also checks that the request trace (the headers on System.out and a parameter log
 * on System.err) is written only when the request carries requestTraceStatus=Y.
 */
package com.belrarix.example.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URLEncoder;

import org.junit.Test;

import com.belrarix.example.ExampleServer;

public class RequestParameterInterceptorsTest {

	@Test
	public void parametersReachTheActionSanitisedAndRewritten() throws Exception {
		// By the expected body, script tags are escaped but <b> is kept, code is upper-cased and
		// mail is lower-cased.
		String form = "q=" + URLEncoder.encode("<script>alert(1)</script><b>ab</b>", "UTF-8") + "&code=ab&mail=A@B.cn";
		ExampleServer.Response response = ExampleServer.post("/dispatch/parameters.action", "application/x-www-form-urlencoded", form.getBytes("UTF-8"));
		assertEquals("q=[&lt;script&gt;alert(1)&lt;/script&gt;<b>ab</b>] code=[AB] mail=[a@b.cn]", response.body);
	}

	@Test
	public void theRequestIsTracedOnlyWhenItAsksForIt() throws Exception {
		// the trace prints the request headers on System.out, and logs the parameters (slf4j-simple writes to System.err)
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Autoflushing streams into byte buffers make the output visible to the assertions as soon
		// as it is written.
		System.setOut(new PrintStream(trace, true));
		System.setErr(new PrintStream(log, true));
		try {
			ExampleServer.get("/dispatch/parameters.action?requestTraceStatus=Y&code=ab");
			assertTrue(trace.toString().contains("User-Agent="));
			assertTrue(log.toString(), log.toString().contains("Request Parameters Log [") && log.toString().contains("code=[AB]"));
			// The buffers are cleared so that the second request's output is judged on its own.
			trace.reset();
			log.reset();
			ExampleServer.get("/dispatch/parameters.action?code=cd");
			assertFalse(trace.toString().contains("User-Agent="));
			// The check looks for CD because the value is upper-cased, so the same log line would
			// match if it had been written.
			assertFalse(log.toString().contains("code=[CD]"));
		} finally {
			// Restoring in finally keeps a failed assertion from leaving the JVM's output
			// captured.
			System.setOut(out);
			System.setErr(err);
		}
	}
}
