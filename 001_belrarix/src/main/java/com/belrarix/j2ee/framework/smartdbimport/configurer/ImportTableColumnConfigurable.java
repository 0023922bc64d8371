package com.belrarix.j2ee.framework.smartdbimport.configurer;

import java.util.List;

/**
 * <p>
 * This is mainly defined in the imported data is imported into the object
 * (usually a database table) the definition of the information column
 * </p>
 * <p>
 * <p>Essentially, a table column defines some information about a column in a database table<p>
 * <p>it can also be used to define the data we import into the information related to a field in the object<p>
 * 
 */
public interface ImportTableColumnConfigurable {

	/**
	 * <p>
	 * The name of the field on the object
	 * </p>
	 * @return the field name
	 */
	public abstract String getJavaFieldName();

	/**
	 * <p>
	 * The description of the field on the object
	 * </p>
	 * 
	 * @return the field description
	 */
	public abstract String getJavaFieldDesc();

	/**
	 * <p>
	 * The name of the column on the table
	 * </p>
	 * 
	 * @return a table column name
	 */
	public abstract String getTableColumnName();

	/**
	 * <p>
	 * Details of the column defined in the data, which include:
	 * <ul>
	 * <li>the length of a column</li>
	 * <li>TrimSetter</li>
	 * <li>the value of enumeration</li>
	 * <li>and so on</li>
	 * </ul>
	 * <p>
	 * 
	 * @return a table column details
	 */
	public abstract List<ImportTableColumnDataValidator> getImportTableColumnDataValidators();

}
