package com.belrarix.j2ee.framework.smartdbimport.configurer;

/**
 * <p>
 * This interface is directly used to read the Resource when the
 * encoding type
 * 
 */
public interface ImportResourceEncodeConfigurable {

	/**
	 * <p>
	 * This method is used to return to read the Resource when the
	 * Character encoding
	 * </p>
	 * 
	 * @return Resource use when reading the Character encoding
	 */
	public abstract String getEncoding();

}
