/*
 * Starts a JDK HttpServer on the loopback address and drives the framework's HTTP clients against
 * three handlers. /echo answers with the request method and body plus an X-Echo header, /stream
 * with a Java-serialized map, and /soap with a SOAP envelope holding the content of the first arg0
 * element. The server and base URL are static: they are started once before all tests, shared by
 * every test and stopped afterwards. The heartbeat test builds its own Spring context and closes
 * it itself.
 */
package com.belrarix.j2ee.framework.core.io.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EntityUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.util.FileCopyUtils;

import com.belrarix.j2ee.framework.core.exception.NetworkDisconnectSystemException;
import com.belrarix.j2ee.framework.core.exception.SystemException;
import com.belrarix.j2ee.framework.core.io.http.inspect.HttpWebServiceAliveJsonInspection;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** The HTTP clients, the SOAP call and the heartbeat monitor against a local server */
public class HttpClientsTest {

	private static HttpServer server;
	private static String base;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into base after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				String body = new String(FileCopyUtils.copyToByteArray(exchange.getRequestBody()), "UTF-8");
				exchange.getResponseHeaders().add("X-Echo", "yes");
				// A GET with no body therefore returns the method and a trailing space, which the
				// test compares as is.
				reply(exchange, "text/plain; charset=UTF-8", (exchange.getRequestMethod() + " " + body).getBytes("UTF-8"));
			}
		});
		server.createContext("/stream", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bytes);
				out.writeObject(Collections.singletonMap("body", "hello"));
				out.close();
				reply(exchange, "application/octet-stream", bytes.toByteArray());
			}
		});
		server.createContext("/soap", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				String request = new String(FileCopyUtils.copyToByteArray(exchange.getRequestBody()), "UTF-8");
				// DOTALL lets the argument span lines; when no arg0 is found, queryReturn is left
				// empty.
				Matcher arg = Pattern.compile("<arg0[^>]*>(.*?)</arg0>", Pattern.DOTALL).matcher(request);
				reply(exchange, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
						+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
						+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
						+ "<soapenv:Body><queryResponse><queryReturn xsi:type=\"xsd:string\">" + (arg.find() ? arg.group(1) : "")
						+ "</queryReturn></queryResponse></soapenv:Body></soapenv:Envelope>").getBytes("UTF-8"));
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private static void reply(HttpExchange exchange, String contentType, byte[] body) throws java.io.IOException {
		exchange.getResponseHeaders().add("Content-Type", contentType);
		// The exact byte count is sent as the length, and closing the stream ends the exchange.
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void formPostGetAndRawBody() throws Exception {
		HttpPostClient post = new HttpPostClient(base + "/echo", "UTF-8", 3);
		post.addParameter("a", "1");
		// Repeated names stay separate pairs in the order added, and non-ASCII values are
		// percent-encoded in UTF-8, so 中 becomes %E4%B8%AD.
		post.addParameter("a", "2");
		post.addParameter("name", "中");
		HttpResponseEntity entity = post.execute();
		assertEquals(200, entity.getStatusCode());
		assertEquals("yes", entity.getHeaderValue("X-Echo"));
		assertEquals("POST a=1&a=2&name=%E4%B8%AD", EntityUtils.toString(entity, "UTF-8"));
		post.shutdown();

		assertEquals("GET ", new HttpGetClient(base + "/echo").executeContent());
		// execute hands back the 404 response as is, while executeContent treats it as an error
		// and throws SystemException.
		assertEquals(404, new HttpGetClient(base + "/missing").execute().getStatusCode());
		try {
			new HttpGetClient(base + "/missing").executeContent();
			fail("a 404 page is no content");
		} catch (SystemException expected) {
		}

		// The string goes out as the raw request body, not as form fields.
		assertEquals("POST <a>中</a>", new HttpContentBodyRequestClient(base + "/echo", "UTF-8").executeContent("<a>中</a>"));
	}

	@Test
	public void serializedObjectStream() {
		Map<String, Object> result = new HttpStreamClient<Map<String, Object>>(base + "/stream").readObject();
		assertEquals("hello", result.get("body"));
	}

	@Test
	public void soapCallFillsParametersAndParsesTheAnswer() {
		HttpWebServiceClient client = new HttpWebServiceClient(base + "/soap", "query");
		// The /soap handler returns what arrived in arg0, so the answer parsed by execute is the
		// filled template; the spaces around 42 do not survive into the value read at query/id.
		client.addParameter("id", " 42 ");
		assertEquals("42", client.execute("<query><id>${id}</id></query>").evalNode("query/id").getStringBody());
		try {
			// An empty template gives an empty queryReturn, which is reported as
			// NetworkDisconnectSystemException.
			client.executeWebService("");
			fail("an empty answer is reported");
		} catch (NetworkDisconnectSystemException expected) {
		}
	}

	/** names the probe whose answer must be JSON */
	public static class JsonInspection extends HttpWebServiceAliveJsonInspection {
		public String getWebServiceName() {
			return "json";
		}
	}

	@Test
	public void heartbeatMonitorStartedBySpring() throws Exception {
		// Set before the context starts, so the value is present when its configuration is
		// resolved.
		System.setProperty("heartbeat.base", base);
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("io/heartbeat-context.xml");
		try {
			HttpWebServiceHeartBeatAliveInspection inspection = context.getBean(HttpWebServiceHeartBeatAliveInspection.class);
			// The monitor checks in the background, so the loop polls up to 100 times at 100 ms,
			// about ten seconds, until both down and json are seen dead; up must still be alive
			// afterwards.
			for (int i = 0; i < 100 && (inspection.isWebServiceAlive("down") || inspection.isWebServiceAlive("json")); i++) {
				Thread.sleep(100);
			}
			assertFalse(inspection.isWebServiceAlive("down"));
			assertFalse(inspection.isWebServiceAlive("json"));
			assertTrue(inspection.isWebServiceAlive("up"));
		} finally {
			context.close();
		}
	}
}
