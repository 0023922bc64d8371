/*
 * Renders the tags JSP and checks a fragment from each tag: the script configuration, a
 * container's header and footer, checkbox and radio items, and a menu array in script. The
 * apostrophe in "User's" is escaped as &#39; in HTML and as \' inside the JavaScript string.
 */
package com.belrarix.example.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.belrarix.example.ExampleServer;

public class UiTagsTest {

	@Test
	public void eachTagOfTheJspRendersItsTemplate() throws Exception {
		ExampleServer.Response response = ExampleServer.get("/ui/tags.jsp");
		assertEquals(200, response.status);
		String html = response.body;
		assertTrue(html, html.contains("var FreemarkerConfigure = {contextPath:\"\", theme:\"simple\"};"));
		assertTrue(html, html.contains("<div id=\"pop\" name=\"\" class=\"DivContainer_A\">"
				+ "<div id=\"pop_Header\" name=\"\" class=\"DivContainer_A_Header \">Title</div>"));
		// The footer is followed by a newline and the container's closing div, so the container
		// wraps its header and footer.
		assertTrue(html, html.contains("<div id=\"pop_Footer\" name=\"\" class=\"DivContainer_A_Footer \">End</div>\n</div>"));
		assertTrue(html, html.contains("<input type=\"checkbox\" name=\"menuCode\" value=\"01\" checked=\"checked\"/>System</li>"));
		assertTrue(html, html.contains("<input type=\"radio\" name=\"menuCode\" value=\"0101\"/>User&#39;s</li>"));
		assertTrue(html, html.contains("var menus = [{nodeCode:'01',nodeName:'System'},{nodeCode:'0101',nodeName:'User\\'s'}];"));
		// the pooled tag handlers render the same page again
		assertEquals(html, ExampleServer.get("/ui/tags.jsp").body);
	}
}
