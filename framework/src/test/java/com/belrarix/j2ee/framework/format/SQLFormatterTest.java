package com.belrarix.j2ee.framework.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** SQL text formatted for logs, quoted text kept as it is */
public class SQLFormatterTest {

	@Test
	public void breaksClausesAndConditionsButNotQuotedText() {
		Formatter formatter = new SQLFormatter();
		// Runs of spaces collapse to one and each clause starts a new line, but the doubled spaces
		// inside the quotes stay.
		assertEquals("select a, b\nfrom t\nwhere a = 'x  from  y'\n    and b = 1\norder by a",
				formatter.format("select a,  b from t where a = 'x  from  y' and b = 1 order by a"));
	}
}
