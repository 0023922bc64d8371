package com.belrarix.example.dispatch;

import java.util.Properties;

import com.belrarix.j2ee.framework.dispatcher.lookup.AbstractDispatchConfigurerLookup;

/**
 * fills the ${...} of the dispatcher xml urls from the system properties (setting dispatch.crm.root)
 */
public class ExampleDispatchConfigurerLookup extends AbstractDispatchConfigurerLookup {

	@Override
	protected Properties getPropertiesForDynamicValues() {
		return System.getProperties();
	}
}
