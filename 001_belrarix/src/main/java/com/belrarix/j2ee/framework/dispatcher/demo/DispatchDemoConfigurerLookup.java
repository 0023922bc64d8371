/*
 * Supplies the inherited lookup with one dynamic property, WebServerRootContext, which is handed
 * to each matched configuration to fill its dynamic values; a new Properties object is built on
 * every call.
 */
package com.belrarix.j2ee.framework.dispatcher.demo;

import com.belrarix.j2ee.framework.dispatcher.lookup.AbstractDispatchConfigurerLookup;

import java.util.Properties;

/**
 * [DispatchDemoConfigurerLookup]
 *
 */
public class DispatchDemoConfigurerLookup extends AbstractDispatchConfigurerLookup{

	@Override
	protected Properties getPropertiesForDynamicValues(){
		Properties dynamicProperties = new Properties();
		dynamicProperties.put("WebServerRootContext", "http://www.sina.com");
		return dynamicProperties;
	}

}
