package com.belrarix.example.bean;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.belrarix.example.ExampleServer;

/** An action's model gets its provider-linked field and its list of sub-beans from the request parameters */
public class BeanModelAssembleTest {

	@Test
	public void theModelIsFilledByTheProviderAndTheRequestBeans() throws Exception {
		// Repeated item.name and item.qty values pair by position, giving two items: a with 1 and
		// b with 2.
		String body = ExampleServer.get("/bean/order.action?method=save&item.name=a&item.name=b&item.qty=1&item.qty=2").body;
		assertTrue(body, body.contains("\"orderNo\":\"ORD-"));
		// The item checks search only from the items array onward, so other fields of the same
		// name cannot match.
		String items = body.substring(body.indexOf("\"items\":["));
		assertTrue(body, items.contains("\"name\":\"a\"") && items.contains("\"qty\":1") && items.contains("\"name\":\"b\"") && items.contains("\"qty\":2"));
	}
}
