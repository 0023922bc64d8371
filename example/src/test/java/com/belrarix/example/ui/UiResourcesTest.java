/*
 * Requests two UI actions of the example server: the city provider's select options, expected as
 * JSON naming optionKey as the key field and holding the SH entry, and a popup that lists the
 * example cities grouped by the first letter of their pinyin.
 */
package com.belrarix.example.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.belrarix.example.ExampleServer;

public class UiResourcesTest {

	@Test
	public void theSelectOptionsOfAProviderAreAnsweredAsJson() throws Exception {
		ExampleServer.Response response = ExampleServer.get("/ui/selectOption.action?method=enquirySelectOptionResource&resourceProvider=city");
		assertEquals(response.body, 200, response.status);
		assertTrue(response.body, response.body.contains("\"optionKeyName\":\"optionKey\""));
		assertTrue(response.body, response.body.contains("{\"optionKey\":\"SH\",\"optionText\":\"上海\"}"));
	}

	@Test
	public void thePopupGroupsTheItemsByTheFirstLetterOfTheirPinyin() throws Exception {
		ExampleServer.Response response = ExampleServer.get("/ui/popup.action?method=popupComplexWebViewAsPinYinArrangement&dataSourceName=exampleCityResources");
		assertEquals(response.body, 200, response.status);
		// By the expected text, groups come in letter order and are ended by semicolons, items
		// within a group are comma-separated, and Boston falls under B by its own first letter,
		// together with 北京.
		assertEquals("Cities (by pinyin)\nB:北京,Boston;G:广州;S:上海;", response.body.trim());
	}
}
