/*
 * Contract for checking one cell's raw value against a column's configured data type, with
 * problems reported to the given error receiver.
 */
package com.belrarix.j2ee.framework.smartdbimport.validator;

import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnDataValidator;
import com.belrarix.j2ee.framework.smartdbimport.error.SmartTableColumnDataValidationErrorReceiver;

/**
 * 指定字段的内容数据类型验证
 */
public interface SmartTableColumnDataTypeValidator {
	/**
	 * The cell's position and name come with the raw value so that reported errors can locate the
	 * cell.
	 */
	boolean validate(int columnIndex, int rowIndex, String cellName, Object rawValue, SmartTableColumnDataValidationErrorReceiver errorReceiver, ImportTableColumnConfigurable importTableColumnConfigurable, ImportTableColumnDataValidator importTableColumnDataValidator);
}
