package com.belrarix.j2ee.framework.smartdbimport;

import com.belrarix.j2ee.framework.smartdbimport.configurer.AbstractImportTableConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.resource.ResourceLineReader;

/**
 * Lets helpers built around the importer, such as the format validator, read its resource reader
 * and table configuration.
 */
public interface SmartResourceImportDatabaseAware {

	/**
	 * get the import table configuration
	 */
	public AbstractImportTableConfigurable getImportTableConfigurable();

	/**
	 * get the resource line reader
	 */
	public ResourceLineReader getResourceLineReader();

}
