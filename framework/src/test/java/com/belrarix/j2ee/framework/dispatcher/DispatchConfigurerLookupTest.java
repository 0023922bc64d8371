/*
 * Builds an AbstractDispatchConfigurerLookup from the classpath file dispatcher/dispatcher.xml. It
 * supplies the CrmRoot value for placeholders in that file through getPropertiesForDynamicValues.
 * A request picks its system through the dispatchSysAppName parameter, and then the first
 * configurer of that system whose matcher fits the parameters. The tests check the resolved url,
 * sub-function and charset, and expect IllegalArgumentException when no system is given or no
 * configurer fits.
 */
package com.belrarix.j2ee.framework.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

import com.belrarix.j2ee.framework.dispatcher.lookup.AbstractDispatchConfigurerLookup;
import com.belrarix.j2ee.framework.dispatcher.lookup.DispatchConfigurer;
import com.belrarix.j2ee.framework.dispatcher.lookup.DispatchXmlResourceConfigurer;

public class DispatchConfigurerLookupTest {

	private AbstractDispatchConfigurerLookup lookup() throws Exception {
		DispatchXmlResourceConfigurer resourceConfigurer = new DispatchXmlResourceConfigurer();
		resourceConfigurer.setLocation("classpath:dispatcher/dispatcher.xml");
		AbstractDispatchConfigurerLookup lookup = new AbstractDispatchConfigurerLookup() {
			@Override
			protected Properties getPropertiesForDynamicValues() {
				Properties properties = new Properties();
				// Substituted wherever the XML refers to CrmRoot, so the CRM urls start with this
				// base.
				properties.put("CrmRoot", "http://127.0.0.1:9/crm");
				return properties;
			}
		};
		lookup.setDispatcherResourceConfigurer(resourceConfigurer);
		// Must run after the resource configurer is set and before any lookup, because that is
		// where the XML is loaded.
		lookup.afterPropertiesSet();
		return lookup;
	}

	/**
	 * Takes name/value pairs, each value wrapped as a one-element array as in servlet parameter
	 * maps. An odd number of arguments throws ArrayIndexOutOfBoundsException on the last name.
	 */
	private static Map<String, String[]> parameters(String... nameValues) {
		Map<String, String[]> parameters = new HashMap<String, String[]>();
		for (int i = 0; i < nameValues.length; i += 2) {
			parameters.put(nameValues[i], new String[] { nameValues[i + 1] });
		}
		return parameters;
	}

	@Test
	public void theFirstMatchingConfigurerOfTheSystemIsFound() throws Exception {
		AbstractDispatchConfigurerLookup lookup = lookup();
		DispatchConfigurer save = lookup.lookup(null, parameters("dispatchSysAppName", "CRM", "action", "save"));
		// The CrmRoot value followed by the configurer's own path.
		assertEquals("http://127.0.0.1:9/crm/customer/save", save.getUrl());
		assertEquals("save", save.getSubFunction());
		assertEquals("GBK", save.getCharset());
		// Charset belongs to each configurer: the save configurer gives GBK and the find
		// configurer gives utf-8.
		assertEquals("utf-8", lookup.lookup(null, parameters("dispatchSysAppName", "CRM", "action", "find")).getCharset());
		// no matcher: always matches; the placeholder's default fills the url
		assertEquals("http://127.0.0.1:9/erp/order", lookup.lookup(null, parameters("dispatchSysAppName", "ERP")).getUrl());
	}

	@Test
	public void aRequestWithoutSystemOrMatchingConfigurerIsRefused() throws Exception {
		AbstractDispatchConfigurerLookup lookup = lookup();
		// The first map names no system. The second names CRM, but no CRM configurer matches
		// action=delete.
		for (Map<String, String[]> parameters : new Map[] { parameters("action", "find"), parameters("dispatchSysAppName", "CRM", "action", "delete") }) {
			try {
				lookup.lookup(null, parameters);
				fail();
			} catch (IllegalArgumentException e) {
				// refused
			}
		}
	}
}
