package com.belrarix.example.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.springframework.util.FileCopyUtils;
import org.springframework.util.StreamUtils;

import com.belrarix.example.ExampleServer;

/** B5: a file of the disk store sent to the browser as attachment by the download action */
public class ResourceDownloadTest {

	@Test
	public void downloadsTheFileOfTheCategory() throws Exception {
		File directory = new File(System.getProperty("java.io.tmpdir"), "belrarix-example-resources/doc");
		directory.mkdirs();
		FileCopyUtils.copy("hello file".getBytes("UTF-8"), new File(directory, "io-test.txt"));
		HttpURLConnection connection = (HttpURLConnection) new URL(
				ExampleServer.url("/io/download.action?method=download&category=doc&fileName=io-test.txt")).openConnection();
		assertEquals(200, connection.getResponseCode());
		assertEquals("attachment;filename=io-test.txt", connection.getHeaderField("Content-disposition"));
		assertEquals("hello file", StreamUtils.copyToString(connection.getInputStream(), StandardCharsets.UTF_8));
	}
}
