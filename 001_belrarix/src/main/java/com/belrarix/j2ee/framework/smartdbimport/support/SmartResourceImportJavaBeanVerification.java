/*
 * Validates one imported row bean column by column and writes the checked values back into it.
 * verify reads each real column's raw text from the thread-local map that
 * SmartResourceOrmJavaBeanBuilder fills when it builds the bean, so the build must happen on the
 * same thread just before. For each column it runs the column's own validators, then the general
 * ones, and passes the value through each validator's converter; the first failure stops that
 * column. The bean itself receives the errors, and verify returns true only if every column
 * passed.
 */
package com.belrarix.j2ee.framework.smartdbimport.support;

import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.smartdbimport.configurer.AbstractImportTableConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnDataValidator;
import com.belrarix.j2ee.framework.smartdbimport.converter.SmartTableColumnDataTypeConverter;
import com.belrarix.j2ee.framework.smartdbimport.error.SmartTableColumnDataValidationErrorReceiver;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.ConvertUtils;

/**
 * 描述：
 *  按列配置及通用的 {@link ImportTableColumnDataValidator} 校验每列的原始值, 校验后转换, 再写入 JavaBean 的属性(按属性类型转换).
 *  一列遇到第一个错误即停止该列的校验, 错误由 JavaBean({@link SmartTableColumnDataValidationErrorReceiver})接收.
 *
 */
public class SmartResourceImportJavaBeanVerification implements SmartResourceImportJavaBeanVerifiable {

	private AbstractImportTableConfigurable importTableConfigurable;
	private SmartResourceImportFormatValidator smartResourceImportFormatValidator;
	private Serializable convertedJavaBean;

	public SmartResourceImportJavaBeanVerification(AbstractImportTableConfigurable importTableConfigurable, SmartResourceImportFormatValidator smartResourceImportFormatValidator) {
		this.importTableConfigurable = importTableConfigurable;
		this.smartResourceImportFormatValidator = smartResourceImportFormatValidator;
	}

	@Override
	public boolean verify(Serializable javaBean) {
		this.convertedJavaBean = javaBean;
		// Beans that do not report a row number are validated as row 0.
		int rowIndex = javaBean instanceof SmartResourceLineNumberAware ? ((SmartResourceLineNumberAware) javaBean).getRowNumber() : 0;
		boolean result = true;
		for (ImportTableColumnConfigurable column : importTableConfigurable.getImportTableRealColumnConfigurers()) {
			Integer columnIndex = smartResourceImportFormatValidator.getResourceColumnIndex(column.getJavaFieldName());
			String value = SmartResourceOrmJavaBeanBuilder.getResourceColumnValues().get(column.getJavaFieldName());
			boolean columnResult = true;
			for (ImportTableColumnDataValidator dataValidator : getImportTableColumnDataValidators(column)) {
				// A column not found in the resource is reported with index -1. Each validator
				// sees the value as changed by the previous converter, so a length converter may
				// shorten it before the next check.
				columnResult = dataValidator.getSmartTableColumnDataTypeValidator().validate(TypeChecker.isNull(columnIndex) ? -1 : columnIndex, rowIndex,
						column.getTableColumnName(), value, (SmartTableColumnDataValidationErrorReceiver) javaBean, column, dataValidator);
				SmartTableColumnDataTypeConverter converter = dataValidator.getSmartTableColumnDataTypeConverter();
				if (TypeChecker.isNull(converter)) {
					// A validator without its own converter uses the shared default converter.
					converter = SmartTableColumnDataTypeConverter.smartTableColumnDataTypeConverterAsDefault;
				}
				// On failure the error converter runs once and the loop stops, so later validators
				// add no errors for this column.
				value = columnResult ? converter.convertWhenSucess(value) : converter.convertEvenError(value);
				if (!columnResult) {
					break;
				}
			}
			setJavaBeanFieldValue(javaBean, column.getJavaFieldName(), value, columnResult);
			// Every column is processed even after a failure, so errors from all columns are
			// collected.
			result = result && columnResult;
		}
		return result;
	}

	private List<ImportTableColumnDataValidator> getImportTableColumnDataValidators(ImportTableColumnConfigurable column) {
		// Column-specific validators come first, general ones after.
		List<ImportTableColumnDataValidator> dataValidators = new ArrayList<ImportTableColumnDataValidator>();
		if (!TypeChecker.isEmpty(column.getImportTableColumnDataValidators())) {
			dataValidators.addAll(column.getImportTableColumnDataValidators());
		}
		if (!TypeChecker.isEmpty(importTableConfigurable.getGeneralImportTableColumnDataValidators())) {
			dataValidators.addAll(importTableConfigurable.getGeneralImportTableColumnDataValidators());
		}
		return dataValidators;
	}

	private void setJavaBeanFieldValue(Serializable javaBean, String fieldName, String value, boolean valid) {
		Field field = InvokeUtils.findField(javaBean.getClass(), fieldName);
		// String fields always get the converted value, valid or not. Fields of other types are
		// set only when valid and non-empty, with ConvertUtils turning 12 into an Integer for an
		// Integer field; otherwise they keep what they held.
		if (field.getType() == String.class) {
			InvokeUtils.setField(javaBean, field, value);
		} else if (valid && !TypeChecker.isEmpty(value)) {
			InvokeUtils.setField(javaBean, field, ConvertUtils.convert(value, field.getType()));
		}
	}

	@Override
	public Serializable getConvertedJavaBean() {
		return this.convertedJavaBean;
	}
}
