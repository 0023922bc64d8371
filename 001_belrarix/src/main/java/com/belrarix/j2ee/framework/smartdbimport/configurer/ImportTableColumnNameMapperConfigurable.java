package com.belrarix.j2ee.framework.smartdbimport.configurer;

/**
 * <p>
 * This interface extends {@link ImportTableColumnConfigurable} and is directly used to
 * bundle the column data items and the object column table, use the item's
 * header information to locate the corresponding column
 * <p>
 * 
 */
public interface ImportTableColumnNameMapperConfigurable extends ImportTableColumnConfigurable {

	/**
	 * <p>
	 * The header information of this column in the resource items
	 * </p>
	 * 
	 * @return This resource is used to read the data when represented by the
	 *         header information location
	 */
	public abstract String getTableColumnName();
}
