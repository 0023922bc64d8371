package com.belrarix.example;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import java.util.Arrays;

import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the example web application (src/main/webapp, classes from the test classpath) once per test JVM
 * in Jetty on a free port of 127.0.0.1, and sends requests to it.
 */
public final class ExampleServer {

	private static Server server;
	private static int port;

	private ExampleServer() {
	}

	/**
	 * The first call starts the server; the lock makes concurrent callers start it only once.
	 * Later calls only build the URL.
	 */
	public static synchronized String url(String path) throws Exception {
		if (server == null) {
			Server s = new Server();
			ServerConnector connector = new ServerConnector(s);
			connector.setHost("127.0.0.1");
			// Port 0 lets the system pick a free port; the real one is read from the connector
			// after start.
			connector.setPort(0);
			s.addConnector(connector);
			WebAppContext context = new WebAppContext("src/main/webapp", "/");
			// The webapp takes classes from the test JVM's loader first, so it and the tests share
			// the same classes and static state.
			context.setParentLoaderPriority(true);
			// struts.xml finds the areas' struts-*.xml by scanning the web application's class loader (mvc web)
			context.setExtraClasspath("target/classes");
			// A webapp that fails to deploy makes start() throw, instead of a running server that
			// answers 404.
			context.setThrowUnavailableOnStartupException(true);
			// JSP (mvc.ui): Jasper's initializer, and the TLDs of the framework and Struts on the class path
			context.setAttribute("org.eclipse.jetty.containerInitializers",
					Arrays.asList(new ContainerInitializer(new JettyJasperInitializer(), null)));
			context.addBean(new ServletContainerInitializersStarter(context), true);
			// Only the jars or class folders that match are scanned, so their TLDs and
			// initializers are found.
			context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
					".*/belrarix-framework[^/]*\\.jar$|.*/framework/target/classes/?$|.*/struts2-core-[^/]*\\.jar$");
			s.setHandler(context);
			s.start();
			port = connector.getLocalPort();
			// Assigned only after a successful start, so a failed start is tried again on the next
			// call.
			server = s;
		}
		return "http://127.0.0.1:" + port + path;
	}

	/** the response of a GET: status code and body */
	public static Response get(String path) throws Exception {
		return send("GET", path, null, null);
	}

	/** the response of a POST with a body of the given content type */
	public static Response post(String path, String contentType, byte[] body) throws Exception {
		return send("POST", path, contentType, body);
	}

	private static Response send(String method, String path, String contentType, byte[] body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url(path)).openConnection();
		connection.setRequestMethod(method);
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
		Response response = new Response();
		response.status = connection.getResponseCode();
		response.contentType = connection.getContentType();
		// For status 400 and above getInputStream throws; the body is in the error stream, which
		// may be null.
		InputStream in = response.status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
		}
		// The body is always decoded as UTF-8, whatever charset the content type names.
		response.body = new String(bytes.toByteArray(), "UTF-8");
		return response;
	}

	public static class Response {
		public int status;
		public String contentType;
		public String body;
	}
}
