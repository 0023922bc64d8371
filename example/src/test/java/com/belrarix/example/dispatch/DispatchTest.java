package com.belrarix.example.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import com.belrarix.example.ExampleServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class DispatchTest {

	@Test
	public void theRequestIsPostedToTheOtherSystemAndItsAnswerCopiedBackThenCached() throws Exception {
		// The handler runs on the HttpServer's own thread, so the count is kept in an
		// AtomicInteger and read by the test thread at the end.
		final AtomicInteger posts = new AtomicInteger();
		// Port 0 lets the system choose a free port; the chosen port is read back through
		// getAddress when the property is set.
		HttpServer crm = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		crm.createContext("/customer/find", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				posts.incrementAndGet();
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				// Reads the request body byte by byte until read returns -1 at the end of the
				// stream.
				for (int b; (b = in.read()) >= 0;) {
					body.write(b);
				}
				// The answer is the method plus the raw body, for example "POST
				// action=find&id=123", so the assertions can see which parameters were forwarded.
				byte[] answer = (exchange.getRequestMethod() + " " + body.toString("UTF-8")).getBytes("UTF-8");
				exchange.getResponseHeaders().add("Content-Type", "text/x-crm;charset=UTF-8");
				exchange.sendResponseHeaders(201, answer.length);
				exchange.getResponseBody().write(answer);
				exchange.close();
			}
		});
		crm.start();
		System.setProperty("dispatch.crm.root", "http://127.0.0.1:" + crm.getAddress().getPort());
		try {
			// A nanoTime id makes the form differ on every run, so the first request cannot be
			// answered from a cache entry left by an earlier run.
			String id = String.valueOf(System.nanoTime());
			byte[] form = ("dispatchSysAppName=CRM&action=find&id=" + id).getBytes("UTF-8");
			ExampleServer.Response response = ExampleServer.post("/dispatch/dispatch.action", "application/x-www-form-urlencoded", form);
			assertEquals(response.body, 201, response.status);
			assertEquals("text/x-crm;charset=UTF-8", response.contentType);
			String posted = response.body;
			// the resolver leaves out dispatchSysAppName
			assertTrue(posted, posted.equals("POST action=find&id=" + id) || posted.equals("POST id=" + id + "&action=find"));
			// the repeat is answered by the Redis cache, without a second POST
			assertEquals(posted, ExampleServer.post("/dispatch/dispatch.action", "application/x-www-form-urlencoded", form).body);
			// One call in total proves that the second answer came from the cache.
			assertEquals(1, posts.get());
		} finally {
			// stop(0) closes the server at once, without waiting for open exchanges.
			crm.stop(0);
			System.clearProperty("dispatch.crm.root");
		}
	}
}
