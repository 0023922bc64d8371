/*
 * Builds a new Spring context before each test, storing files under a temporary folder passed in
 * through the disk.dir system property. It puts a 200-byte file and a one-byte default file into
 * the img category. Two ResourceHttpGetClient beans, one for attachments and one inline, send
 * stored files to the response, which is also registered in ServletActionContext.
 */
package com.belrarix.j2ee.framework.core.io.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.struts2.ServletActionContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.opensymphony.xwork2.ActionContext;

/** Files stored on disk by category and sent to the browser from a byte range or as the default file (the whole file: example WebActionFlowTest) */
public class ResourceDiskStorageClientTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ClassPathXmlApplicationContext context;
	private ResourceStorageClient storage;
	private MockHttpServletRequest request = new MockHttpServletRequest();
	private MockHttpServletResponse response = new MockHttpServletResponse();
	/**
	 * Filled with bytes 0 to 199, so any slice can be checked exactly.
	 */
	private byte[] content = new byte[200];

	@Before
	public void start() throws Exception {
		System.setProperty("disk.dir", folder.getRoot().getPath());
		context = new ClassPathXmlApplicationContext("io/disk-context.xml");
		storage = context.getBean(ResourceStorageClient.class);
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) i;
		}
		storage.put("img", "a.png", new ByteArrayInputStream(content));
		storage.put("img", "default.png", new ByteArrayInputStream(new byte[] { 7 }));
		// ServletActionContext keeps the response inside the ActionContext, so one must exist
		// before setResponse.
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ServletActionContext.setResponse(response);
	}

	@After
	public void stop() {
		// Clearing the thread's ActionContext keeps this response from reaching later tests on the
		// same thread.
		ActionContext.setContext(null);
		context.close();
	}

	@Test
	public void rangeMissingFileAndPathOutside() {
		assertTrue(new File(folder.getRoot(), "img/a.png").isFile());
		// From byte 100 to the end of a 200-byte file is bytes 100 to 199, which is 100 bytes,
		// answered with 206 and Content-Range bytes 100-199/200.
		request.addHeader("Range", "bytes=100-");
		context.getBean("resourceDownloadClient", ResourceHttpGetClient.class).get("img", "a.png", "a.png", request, response);
		assertEquals(206, response.getStatus());
		assertEquals("attachment;filename=a.png", response.getHeader("Content-disposition"));
		assertEquals("bytes 100-199/200", response.getHeader("Content-Range"));
		assertArrayEquals(Arrays.copyOfRange(content, 100, 200), response.getContentAsByteArray());

		response = new MockHttpServletResponse();
		ServletActionContext.setResponse(response);
		// lost.png was never stored, so the body is the one byte of default.png while the header
		// keeps the requested name.
		context.getBean("resourceInlineClient", ResourceHttpGetClient.class).get("img", "lost.png", "lost.png", new MockHttpServletRequest(), response);
		assertEquals("inline;filename=lost.png", response.getHeader("Content-disposition"));
		assertArrayEquals(new byte[] { 7 }, response.getContentAsByteArray());
		try {
			// A name that climbs out of the category with .. is refused.
			storage.get("img", "../secret.txt", new ByteArrayOutputStream());
			fail("a path outside the category directory is refused");
		} catch (IllegalArgumentException expected) {
		}
	}
}
