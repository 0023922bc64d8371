/*
 * Round-trips a bean graph through XML. In the first test, XmlWriteBuilder wraps an XmlWriter,
 * starts a root element and writes the Page bean from its annotations, and the text must match XML
 * exactly. XPathParser then reads that same text, and XmlPaserJavaBean fills an Output bean from
 * the XPath of each field. The other two tests query XNode directly and move the XmlWriter cursor
 * by hand.
 */
package com.belrarix.j2ee.framework.core.io.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** A bean written as XML by XmlWriteBuilder and read back into beans by XmlPaserJavaBean */
public class XmlWriteAndParseTest {

	@XmlTag(tagName = "Page")
	public static class Page {
		/**
		 * Written as an attribute, and the expected XML shows a companion
		 * currentPageType="Integer" attribute that records the Java type.
		 */
		@XmlFieldAttribute
		private Integer currentPage;
		/**
		 * With cdata set, the value becomes a child element marked type="CDATA", so "a<b" stays
		 * unescaped inside a CDATA section.
		 */
		@XmlFieldAttribute(cdata = true)
		private String title;
		/**
		 * The same path drives both directions: writing nests an items wrapper holding item
		 * elements, and parsing collects those elements back into the list.
		 */
		@XmlFieldAttribute
		@XPathTagBean("items/item")
		private List<Item> items;
	}

	@XmlTag(tagName = "item")
	public static class Item {
		@XmlFieldAttribute
		private String name;
	}

	/**
	 * Has no XmlTag and is never written. It only receives parsed values, each field located by
	 * its XPath from the document root.
	 */
	public static class Output {
		@XPathTagBean("output/Page")
		private Page page;
		/**
		 * The path points at the title element itself, so the field gets that element's body text
		 * rather than a bean.
		 */
		@XPathTagBean("output/Page/title")
		private String title;
	}

	/**
	 * Shared by all three tests, so the writer's exact output format and the parser's input are
	 * pinned to one string.
	 */
	private static final String XML = "<output><Page currentPage=\"3\" currentPageType=\"Integer\"><title type=\"CDATA\"><![CDATA[a<b]]></title>"
			+ "<items><item name=\"x\"/><item name=\"y\"/></items></Page></output>";

	@Test
	public void beanToXmlAndBack() {
		Page page = new Page();
		page.currentPage = 3;
		page.title = "a<b";
		page.items = Arrays.asList(new Item(), new Item());
		page.items.get(0).name = "x";
		page.items.get(1).name = "y";
		XmlWriteBuilder builder = new XmlWriteBuilder(new XmlWriter());
		builder.createRootElement("output");
		builder.addXmlItems(page);
		assertEquals(XML, builder.toXmlText());

		Output output = (Output) new XmlPaserJavaBean(new XPathParser(XML), Output.class).resolve();
		assertEquals(Integer.valueOf(3), output.page.currentPage);
		assertEquals("a<b", output.title);
		assertEquals(2, output.page.items.size());
		assertEquals("y", output.page.items.get(1).name);
	}

	@Test
	public void nodeQueries() throws Exception {
		XNode page = new XPathParser(XML).evalNode("output/Page");
		assertEquals("3", page.getStringAttribute("currentPage"));
		assertTrue(page.isEvalNode("items/item"));
		assertFalse(page.isEvalNode("columns"));
		assertNull(page.evalNode("columns"));
		assertEquals(2, page.evalNodes("items/item").size());
		// The bytes are encoded as GBK and the parser is told GBK, so the character must come back
		// intact through getStringBody.
		assertEquals("中", XPathParser.getXPathParserWithLogger(new ByteArrayInputStream("<a>中</a>".getBytes("GBK")), "GBK")
				.evalNode("a").getStringBody());
	}

	@Test
	public void writerCursorAndRootless() {
		XmlWriter writer = new XmlWriter();
		writer.addRootElement("output");
		// Adding an element moves the cursor into it, so the following text lands inside body.
		writer.addElement("body");
		writer.addElementText("[Download Resource:a.pdf]");
		// Moves the cursor back up to output, so tail becomes a sibling of body rather than its
		// child.
		writer.previousElement();
		writer.addElement("tail");
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><output><body>[Download Resource:a.pdf]</body><tail/></output>",
				writer.toXmlText());

		writer = new XmlWriter();
		// A rootless writer lets top-level elements sit side by side. toXmlOriginalText emits them
		// without an XML declaration.
		writer.addRootEmptyElement();
		writer.addElement("a");
		writer.previousElement();
		writer.addElement("b");
		assertEquals("<a/><b/>", writer.toXmlOriginalText());
	}
}
