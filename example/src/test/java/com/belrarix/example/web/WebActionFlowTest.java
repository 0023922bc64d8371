package com.belrarix.example.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;

import com.belrarix.example.ExampleServer;
import com.belrarix.example.ExampleServer.Response;
import com.belrarix.j2ee.framework.mvc.utils.MethodContextResultStreamClient;

/**
 * Requests to the example's actions through the framework's MVC interceptor stack.
 */
public class WebActionFlowTest {

	/** The method named by the request runs with its @MethodParameter values; a missing one takes its defValue */
	@Test
	public void namedMethodRunsWithItsParametersAndForwardsToItsPage() throws Exception {
		// size is not in the query, so the 10 comes from the defValue of its @MethodParameter.
		Response response = ExampleServer.get("/web/user.action?method=list&q=ab");
		assertTrue(response.body, response.body.contains("<div id=\"q\">ab</div>") && response.body.contains("<div id=\"size\">10</div>"));
	}

	/** The request parameters fill the @ModelDriven bean handed to the method */
	@Test
	public void modelDrivenBeanIsFilledFromTheRequest() throws Exception {
		// age arrives as the text "3" but is serialized unquoted, so it is converted to the bean's
		// numeric field before the method runs.
		Response response = ExampleServer.get("/web/user.action?method=save&name=Li&age=3");
		assertTrue(response.body, response.body.contains("\"body\":{\"name\":\"Li\",\"age\":3}") && response.body.contains("\"messageCode\":\"I000007\""));
	}

	/** A <method>Validate reporting an error stops the method and its context is written */
	@Test
	public void validateMethodErrorStopsTheMethod() throws Exception {
		// Without q, findValidate reports an error, so find never runs: resultCode 50 comes back
		// with no body list.
		Response response = ExampleServer.get("/web/user.action?method=find");
		assertTrue(response.body, response.body.contains("\"resultCode\":50") && !response.body.contains("\"body\":["));
	}

	/** JSON, XML and stream output of the method context */
	@Test
	public void methodContextIsWrittenAsJsonXmlAndStream() throws Exception {
		Response json = ExampleServer.get("/web/user.action?method=find&q=ab");
		// Checked with startsWith because a charset may follow the media type.
		assertTrue(json.contentType, json.contentType.startsWith("application/json"));
		assertTrue(json.body, json.body.contains("\"resultCode\":0") && json.body.contains("\"body\":[\"ab\",\"AB\"]"));

		// In XML the context fields are attributes, and resultCode is written as result_code.
		Response xml = ExampleServer.get("/web/user.action?method=findXml&q=ab");
		assertTrue(xml.body, xml.body.contains("body=\"ab\"") && xml.body.contains("result_code=\"0\""));

		MethodContextResultStreamClient<Object> client = new MethodContextResultStreamClient<Object>(ExampleServer.url("/web/user.action?method=findStream&q=ab"));
		// readObject has to run first; getStreamResult and getBody only read what it fetched.
		client.readObject();
		assertEquals(0, client.getStreamResult().getResultCode());
		assertEquals(Arrays.asList("ab"), client.getBody());
	}

	/** Exceptions reach their global pages, or the error body of a JSON method */
	@Test
	public void exceptionsReachGlobalPagesOrErrorBodies() throws Exception {
		assertTrue(ExampleServer.get("/web/user.action?method=fail&kind=timeout").body.contains("<div id=\"page\">Global_SessionTimeout_Page</div>"));
		assertTrue(ExampleServer.get("/web/user.action?method=fail&kind=app").body.contains("<div id=\"code\">I000025</div>"));
		// Without kind, the failure is a plain system exception and goes to the system page.
		assertTrue(ExampleServer.get("/web/user.action?method=fail").body.contains("<div id=\"page\">Global_SystemException_Page</div>"));
		// An unknown method name ends on the same system exception page.
		assertTrue(ExampleServer.get("/web/user.action?method=nothing").body.contains("<div id=\"page\">Global_SystemException_Page</div>"));
		// upload answers as JSON, so the same timeout yields an error body instead of the
		// session-timeout page.
		String body = ExampleServer.get("/web/user.action?method=upload&kind=timeout").body;
		assertTrue(body, body.contains("\"resultCode\":92") && body.contains("\"messageCode\":\"I000061\""));
	}

	/**
	 * An uploaded file over the size limit of a JSON method goes to the JSON upload page, also when the whole
	 * request is over struts.multipart.maxSize (2 MB) and the method is a field of its body
	 */
	@Test
	public void uploadTooLargeGoesToTheJsonUploadPage() throws Exception {
		// 2048 bytes stays under the 2 MB request limit but is still too large for upload; 3 *
		// 1024 * 1024 = 3145728 bytes exceeds 2097152, so the whole request is refused.
		for (int size : new int[] { 2048, 3 * 1024 * 1024 }) {
			char[] content = new char[size];
			Arrays.fill(content, 'x');
			// The method name travels as a multipart field, not in the query string.
			String body = "--B\r\nContent-Disposition: form-data; name=\"method\"\r\n\r\nupload\r\n"
					+ "--B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\nContent-Type: text/plain\r\n\r\n" + new String(content) + "\r\n--B--\r\n";
			// The boundary B in the content type must match the --B separators written in the
			// body.
			Response response = ExampleServer.post("/web/user.action", "multipart/form-data; boundary=B", body.getBytes("UTF-8"));
			assertTrue(response.body, response.body.contains("\"resultCode\":85") && response.body.contains("\"messageCode\":\"I000021\""));
		}
	}

	/** The dispatcher action forwards to the result named by dispatcherId */
	@Test
	public void dispatcherActionForwardsToTheNamedResult() throws Exception {
		assertTrue(ExampleServer.get("/web/dispatcher.action?dispatcherId=home").body.contains("<div id=\"home\">home</div>"));
	}

	/** The download action sends the file of the store named by category and fileName */
	@Test
	public void downloadActionSendsTheStoredFile() throws Exception {
		// The download store reads category doc from the belrarix-example-resources folder under
		// java.io.tmpdir.
		File directory = new File(System.getProperty("java.io.tmpdir"), "belrarix-example-resources/doc");
		directory.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(directory, "web-download.txt"));
		out.write("downloaded bytes".getBytes("UTF-8"));
		out.close();
		Response response = ExampleServer.get("/web/download.action?method=download&category=doc&fileName=web-download.txt");
		assertEquals("downloaded bytes", response.body);
	}
}
