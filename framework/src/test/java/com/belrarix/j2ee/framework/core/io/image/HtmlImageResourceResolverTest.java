/*
 * Checks two resolvers that turn an img source on jsoup elements into a new value: one builds it
 * from a pattern, the other inlines the image bytes as a Base64 data URI.
 */
package com.belrarix.j2ee.framework.core.io.image;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.junit.Test;

/** The img src of an HTML page rewritten to a server path or to Base64 data */
public class HtmlImageResourceResolverTest {

	@Test
	public void rewritesImageSources() {
		Document page = Jsoup.parse("<p><img src=\"a/b.png\"><img src=\"http://x/c.png\"></p>");
		HtmlImageResourceSimpleReplacer replacer = new HtmlImageResourceSimpleReplacer();
		// {src} takes the original relative source; the absolute source of the second image is
		// kept unchanged.
		replacer.setReplacerPattern("http://h/FlowForm/{src}");
		for (Element img : page.select("img")) {
			img.attr("src", replacer.resolve(img, img.attr("src")));
		}
		// Line breaks from jsoup's pretty printing are removed before comparing.
		assertEquals("<img src=\"http://h/FlowForm/a/b.png\"><img src=\"http://x/c.png\">", page.select("p").html().replace("\n", ""));
	}

	@Test
	public void base64DataOrTheSourceWhenTheImageIsLost() {
		HtmlImageResourceBase64DataHtmlResolver resolver = new HtmlImageResourceBase64DataHtmlResolver() {
			public InputStream getImageResource(Element imageElement, String imageSrc, Object... args) {
				return imageSrc.equals("a/b.png") ? new ByteArrayInputStream(new byte[] { 1, 2, 3 }) : null;
			}
		};
		Element img = Jsoup.parse("<img>").select("img").first();
		// Bytes 1, 2, 3 as 6-bit groups are 0, 16, 8, 3, which Base64 writes as AQID; without a
		// stream, the source comes back as given.
		assertEquals("data:image/png;base64,AQID", resolver.resolve(img, "a/b.png"));
		assertEquals("lost.gif", resolver.resolve(img, "lost.gif"));
	}
}
