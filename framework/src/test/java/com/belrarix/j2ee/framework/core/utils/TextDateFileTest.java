/*
 * Checks string, URL, masking, date, file, HTML, image and assertion helpers, one area per test.
 * Dates come from a local helper that builds them in the default time zone. File tests work inside
 * a JUnit TemporaryFolder that is created fresh for each test and deleted afterwards. The
 * assertion helper is expected to report a missing parameter through an ApplicationException
 * result code.
 */
package com.belrarix.j2ee.framework.core.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.core.utils.support.DateTimeFormat;
import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;

/** Text, date, file and HTML helpers */
public class TextDateFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static Date date(int year, int month, int day) {
		// clear() zeroes every field, including the time of day and milliseconds, so equal
		// arguments always give equal Date values.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Calendar months start at 0, so the one-based month is shifted down: 5 becomes Calendar's
		// 4, which is May.
		calendar.set(year, month - 1, day);
		return calendar.getTime();
	}

	@Test
	public void stringsAndUrls() {
		// The search text is literal rather than a regex. As a regex, "." would match every
		// character, and "{uuid}" would be a malformed pattern.
		assertEquals("a/b/c", StringUtils.replaceAll("a.b.c", ".", "/"));
		assertEquals("x-1", StringUtils.replaceAll("x-{uuid}", "{uuid}", "1"));
		// Thirty-two characters means the usual 36-character UUID text without its four hyphens.
		assertEquals(32, UUIDGenerator.nextUUID().length());
		StringBufferUrl url = new StringBufferUrl("http://h/p");
		url.append("q", "a b");
		url.append("r", "中");
		// The space is form-encoded as "+", and the non-ASCII value becomes its UTF-8 bytes in
		// percent form.
		assertEquals("http://h/p?q=a+b&r=%E4%B8%AD", url.getUrl());
		// An 11-digit number keeps its first 3 and last 4 digits, with the middle 4 starred.
		assertEquals("138****5678", PIIMaskUtils.maskMobile("13812345678"));
		assertEquals("张三*", PIIMaskUtils.maskPersonName("张三丰"));
		// Thirteen characters are split into the first 5 kept, 4 starred and the last 4 kept.
		assertEquals("P1234****9012", PIIMaskUtils.maskPolicyNo("P123456789012"));
	}

	@Test
	public void datesAndPeriods() {
		// 3725 seconds is 1×3600 + 2×60 + 5, which matches the three numbers in the expected text.
		assertEquals("1小时2分钟5秒", DateTimeUtils.getTimeTextWithSecond(3725));
		// 4 May 2014 is a Sunday. The helper returns 7 for it, where Calendar.SUNDAY is 1.
		assertEquals(7, DateTimeUtils.getDayOfWeek(date(2014, 5, 4)));
		// Only whole months count: 1 May to 30 May gives 0, and 1 May to 2 July gives 2.
		assertEquals(0, DateTimeUtils.diffMonths(date(2014, 5, 1), date(2014, 5, 30)));
		assertEquals(2, DateTimeUtils.diffMonths(date(2014, 5, 1), date(2014, 7, 2)));
		// The argument is in seconds. The resulting Date holds milliseconds, so 10 hours is 36000
		// s in and 36,000,000 ms out.
		assertEquals(date(2014, 5, 1).getTime() + 1000L * 3600 * 10, DateTimeUtils.convertCurrentTime(date(2014, 5, 1).getTime() / 1000 + 3600 * 10).getTime());
		DateTimeUtils.DateTimeBean bean = DateTimeUtils.parseDateTimeByFormat("1991-03-12 12:53", "yyyy-mm-dd hh:mm");
		assertEquals("1991-03-12 12:53", bean.getDateTimeTextByFormat("yyyy-mm-dd hh:mm"));
		assertEquals("1991-03-12 12:53", DateTimeUtils.convertDateToWeb(
				DateTimeUtils.convertWebToDate("1991-03-12 12:53", DateTimeFormat.YYYY_MM_DD_HH_MM), DateTimeFormat.YYYY_MM_DD_HH_MM));
	}

	@Test
	public void filesOnDisk() throws Exception {
		// Splits at the last dot only, so "tar" stays in the name.
		assertArrayEquals(new String[] { "x.tar", "gz" }, FileUtils.getFileNameAndExtension("x.tar.gz"));
		assertEquals("a/b.txt", FileUtils.getFullFilePathName("a", "b.txt"));
		// Separators on both sides collapse into one slash between the parts.
		assertEquals("a/b.txt", FileUtils.getFullFilePathName("a/", "/b.txt"));
		File dir = new File(folder.getRoot(), "d/e");
		// Creates d and e together, because the parent d does not exist yet.
		assertTrue(FileUtils.makeDir(dir));
		Files.write(new File(dir, "f.txt").toPath(), "text".getBytes("UTF-8"));
		assertEquals(1, FileUtils.listFiles(folder.getRoot()).size());
		// A plain file system path is accepted here, and the first byte read is 't' from "text".
		InputStream in = FileUtils.getResourceAsStream(new File(dir, "f.txt").getPath());
		assertEquals('t', in.read());
		in.close();
		// Deletes d even though it still contains e and f.txt.
		FileUtils.delete(new File(folder.getRoot(), "d"));
		assertTrue(!new File(folder.getRoot(), "d").exists());
	}

	@Test
	public void htmlCleaning() {
		// The onclick attribute is removed and leaves a double space behind. The script tag is
		// escaped rather than removed.
		assertEquals("<a  href='y'>t</a>&lt;script&gt;x()&lt;/script&gt;",
				SafeHtmlUtils.getSafeHtml("<a onclick='x()' href='y'>t</a><script>x()</script>"));
		// javascript: is dropped as an href value but kept as text inside title. The iframe tag is
		// escaped.
		assertEquals("<a  title='javascript: a book'>t</a>&lt;iframe src='y'&gt;&lt;/iframe&gt;",
				SafeHtmlUtils.getSafeHtml("<a href='javascript:x()' title='javascript: a book'>t</a><iframe src='y'></iframe>"));
		// Only the named span tag is stripped and its text is kept. Other tags pass through.
		assertEquals("x<p>y</p><a href='l'>link</a>", HtmlUtils.removeHtmlTag("<span>x</span><p>y</p><a href='l'>link</a>", "span"));
	}

	@Test
	public void imagesAndBase64() throws Exception {
		File source = folder.newFile("s.png");
		ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", source);
		File thumbnail = new File(folder.getRoot(), "t.png");
		// A 200×100 image fitted into a 100×100 box keeps its 2:1 ratio and comes out 100×50.
		ImageGoogleUtils.resize(source, thumbnail, 100, 100);
		BufferedImage image = ImageIO.read(thumbnail);
		assertEquals(100, image.getWidth());
		assertEquals(50, image.getHeight());
		byte[] bytes = Files.readAllBytes(source.toPath());
		String base64 = ImageToBase64.base64(new ByteArrayInputStream(bytes));
		// The MIME decoder tolerates line breaks, so the check holds whether or not the encoder
		// wraps its output.
		assertArrayEquals(bytes, java.util.Base64.getMimeDecoder().decode(base64));
	}

	@Test
	public void assertThrowsApplicationException() {
		try {
			// A value of only a space counts as empty.
			Assert.isAllStringNotEmpty(new String[] { "name" }, " ");
			fail();
		} catch (ApplicationException e) {
			assertEquals(OperationResultConstants.FAILED_PARAMETER_LOST.getResultCode(), e.getResultCode());
		}
	}
}
