package com.belrarix.j2ee.framework.smartdbimport.configurer;

import com.belrarix.j2ee.framework.smartdbimport.converter.SmartTableColumnDataTypeConverter;
import com.belrarix.j2ee.framework.smartdbimport.validator.SmartTableColumnDataTypeValidator;

import java.util.Properties;

/**
 * <p>
 * This interface is used to define the details inside the column data external
 * label information (that is, to the type of data used label attribute to be
 * verified), such as:
 * <ul>
 * <li>the size of a column: length = "10"</li>
 * <li>Is Trim: trim = "t"</li>
 * <li>and so on</li>
 * </ul>
 * <p>
 * Then use these details inside the data to verify the data and then convert and so on
 * </p>
 * 
 */
public interface ImportTableColumnDataValidator {

	/**
	 *  The type of data to be verified, this is a description type rather than the java type of the data
	 *  @return Description type of the data
	 */
	public abstract String getType();

	/**
	 * <p>
	 * Gets the detailed parameters for the type of data
	 * </p>
	 * 
	 * @return parameters of the data type to be validated
	 */
	public abstract Properties getParameters();

	/**
	 * <p>
	 * Gets the format of the error message used when the data of the column fails validation
	 * </p>
	 * 
	 * @return format of the error message
	 */
	public abstract String getErrorMessageFormat();

	/**
	 * <p>
	 * Adds a property of the external label
	 * </p>
	 * <p>
	 * such as length = "10" in:
	 * <ul>
	 * <li>length: information title</li>
	 * <li>and 10: information value</li>
	 * </ul>
	 * 
	 * @param key
	 *            Title
	 * @param value
	 *            Value
	 */
	public abstract void addProperty(String key, String value);

	/**
	 * <p>
	 * Gets the {@link SmartTableColumnDataTypeValidator} corresponding to the data type
	 * </p>
	 * 
	 * @return the validator corresponding to the data type
	 */
	public abstract SmartTableColumnDataTypeValidator getSmartTableColumnDataTypeValidator();

	/**
	 * <p>Gets the {@link SmartTableColumnDataTypeConverter} corresponding to the data type</p>
	 * @return the converter corresponding to the data type
	 */
	public abstract SmartTableColumnDataTypeConverter getSmartTableColumnDataTypeConverter();

}
