/*
 * Loads dispatch rules from an XML resource at location, decoded with charset, and serves them
 * either whole or filtered by system application name. loadDispatchConfigurer must run first,
 * because before it the parser field is null and both getters would dereference it.
 */
package com.belrarix.j2ee.framework.dispatcher.lookup;

import com.belrarix.j2ee.framework.core.utils.CollectionsUtil;
import com.belrarix.j2ee.framework.core.utils.ResourceUtils;
import com.belrarix.j2ee.framework.dispatcher.configure.DispatcherXmlConfigurer;
import com.belrarix.j2ee.framework.dispatcher.configure.model.Configurer;

import java.util.List;

/**
 * 
 * [DispatchXmlResourceConfigurer]
 * 
 */
public class DispatchXmlResourceConfigurer implements DispatchResourceConfigurer {

	/**
	 * Resolved through ResourceUtils.getResources when loading, so it must be set before
	 * loadDispatchConfigurer.
	 */
	private String location;
	/**配置文件编码*/
	private String charset = "utf-8";

	/**
	 * Replaced by a new parser on every load.
	 */
	private DispatcherXmlConfigurer dispatcherXmlConfigurer;

	/**
	 * @see com.belrarix.j2ee.framework.dispatcher.lookup.DispatchResourceConfigurer#getResourceConfigurers()
	 */
	@Override
	public List<Configurer> getResourceConfigurers() {
		return dispatcherXmlConfigurer.getConfigurers();
	}

	/**
	 * @see com.belrarix.j2ee.framework.dispatcher.lookup.DispatchResourceConfigurer#getResourceConfigurers(java.lang.String)
	 */
	@Override
	public List<Configurer> getResourceConfigurers(final String systemApplicationName) {
		// Passes the property name "systemAppName" and the requested name to CollectionsUtil.find
		// over the full rule list.
		return CollectionsUtil.find(getResourceConfigurers(), "systemAppName", systemApplicationName);
	}

	/**
	 * @see com.belrarix.j2ee.framework.dispatcher.lookup.DispatchResourceConfigurer#loadDispatchConfigurer()
	 */
	@Override
	public void loadDispatchConfigurer() {
		// Builds and parses a new parser on each call, so calling again rereads the resource and
		// swaps in fresh rules; setLocation and setCharset affect only later loads.
		dispatcherXmlConfigurer = new DispatcherXmlConfigurer(ResourceUtils.getResources(location), charset);
		dispatcherXmlConfigurer.parse();
	}

	/**
	 * @param charset the charset to set
	 */
	public void setCharset(final String charset) {
		// Takes effect only at the next loadDispatchConfigurer call.
		this.charset = charset;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(final String location) {
		this.location = location;
	}

}
