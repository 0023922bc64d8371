package com.belrarix.j2ee.framework.smartdbimport.configurer;

/**
 * <p>
 * This interface extends {@link ImportTableColumnConfigurable} and is directly used to
 * bundle the column data items and the object column table, use the number of
 * imported data to locate the corresponding column
 * <p>
 * 
 *
 */
public interface ImportTableColumnIndexMapperConfigurable extends ImportTableColumnConfigurable {

	/**
	 * <p>
	 * The index of this column in the resource items
	 * </p>
	 * 
	 * @return This resource is used to read the data when the represented
	 *         location index
	 */
	public abstract int getTableColumnIndex();
}
