package com.belrarix.example.io;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;
import org.springframework.util.FileCopyUtils;

import com.belrarix.example.ExampleServer;
import com.belrarix.example.ExampleServer.Response;

/** B5: a file of the disk store sent to the browser by the download action */
public class ResourceDownloadTest {

	@Test
	public void downloadsTheFileOfTheCategory() throws Exception {
		File directory = new File(System.getProperty("java.io.tmpdir"), "belrarix-example-resources/doc");
		directory.mkdirs();
		FileCopyUtils.copy("hello file".getBytes("UTF-8"), new File(directory, "io-test.txt"));
		Response response = ExampleServer.get("/io/download.action?method=download&category=doc&fileName=io-test.txt");
		assertEquals(200, response.status);
		assertEquals("hello file", response.body);
	}
}
