package com.belrarix.j2ee.framework.smartdbimport.configurer;

/**
 * <p>
 * This interface is directly used to read the Resource separator of the item
 * <p>
 * 
 */
public interface ImportResourceItemSeparatorConfigurable {

	/**
	 * <p>
	 * This method returns the separators of the items used when reading the resource
	 * </p>
	 * 
	 * @return array Separator item used to read the Resource 
	 */
	public abstract String[] getResourceItemSeparators();

}
