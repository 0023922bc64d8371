/*
 * Creates one bean of the configured class for the current resource line and records the line's
 * raw column text for later validation. buildByTableRealColumnConfigurers finds each real column's
 * position through the format validator and copies the trimmed cell into String fields directly.
 * It stores every column's text in a thread-local map that SmartResourceImportJavaBeanVerification
 * reads. Each build replaces that map, so verification must follow the build on the same thread
 * before the next line is built. The append methods then fill the batch id and virtual column
 * fields.
 */
package com.belrarix.j2ee.framework.smartdbimport.support;

import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.core.utils.ClassUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.smartdbimport.annotation.SmartImportResourceExecuteBatchId;
import com.belrarix.j2ee.framework.smartdbimport.configurer.AbstractImportTableConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableVirtualColumnMapperConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.execute.logger.SmartImportExecuteLoggable;
import com.belrarix.j2ee.framework.smartdbimport.resource.ResourceLineReader;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：
 *  按表的实际列配置, 以资源当前行的数据创建导入的 JavaBean
 *  (字符串属性直接赋值; 每列的原始值留给 {@link SmartResourceImportJavaBeanVerification} 校验转换)
 *
 */
public class SmartResourceOrmJavaBeanBuilder {

	/**
	 * One map per thread, keyed by Java field name; each build replaces it, and nothing here
	 * removes it.
	 */
	private static ThreadLocal<Map<String, String>> resourceColumnValues = new ThreadLocal<Map<String, String>>();

	private AbstractImportTableConfigurable importTableConfigurable;
	private SmartResourceImportFormatValidator smartResourceImportFormatValidator;

	public SmartResourceOrmJavaBeanBuilder(AbstractImportTableConfigurable importTableConfigurable, SmartResourceImportFormatValidator smartResourceImportFormatValidator) {
		this.importTableConfigurable = importTableConfigurable;
		this.smartResourceImportFormatValidator = smartResourceImportFormatValidator;
	}

	public Object buildByTableRealColumnConfigurers(ResourceLineReader resourceLineReader) {
		// The configured class is instantiated by ConstructorUtils with no constructor arguments.
		Object javaBean = ConstructorUtils.newInstance(ClassUtils.forName(importTableConfigurable.getOrmapJavaClassName()));
		String[] columnDatas = resourceLineReader.getColumnDataArrays();
		Map<String, String> values = new HashMap<String, String>();
		if (javaBean instanceof SmartResourceLineNumberAware) {
			((SmartResourceLineNumberAware) javaBean).setRowNumber(resourceLineReader.getRowLineNumber());
		}
		for (ImportTableColumnConfigurable column : importTableConfigurable.getImportTableRealColumnConfigurers()) {
			Integer columnIndex = smartResourceImportFormatValidator.getResourceColumnIndex(column.getJavaFieldName());
			// A column with no known position, or a position past the end of the line, gives an
			// empty string: index 4 on a line of 3 cells yields an empty value. Cells are trimmed.
			String value = TypeChecker.isNull(columnIndex) || columnIndex >= columnDatas.length ? "" : StringUtils.trimToEmpty(columnDatas[columnIndex]);
			values.put(column.getJavaFieldName(), value);
			// Only columns found in the resource get a field-to-column index entry.
			if (javaBean instanceof SmartResourceLineNumberAware && !TypeChecker.isNull(columnIndex)) {
				((SmartResourceLineNumberAware) javaBean).addFieldColumnIndex(column.getJavaFieldName(), columnIndex);
			}
			// Non-String fields stay at their defaults here; their typed values are set only by
			// verification.
			if (InvokeUtils.findField(javaBean.getClass(), column.getJavaFieldName()).getType() == String.class) {
				InvokeUtils.setField(javaBean, column.getJavaFieldName(), value);
			}
		}
		resourceColumnValues.set(values);
		return javaBean;
	}

	/**
	 * 把本次导入的批次标识写入被 {@link SmartImportResourceExecuteBatchId} 注解的属性
	 */
	public void appendResourceExecuteBatchId(Serializable javaBean, SmartImportExecuteLoggable smartImportExecuteLoggable) {
		// Each field the helper finds with the annotation gets the same batch id, taken from the
		// current execution log.
		for (Field field : ClassUtils.getAllFieldsAsClassByAnnotation(javaBean.getClass(), SmartImportResourceExecuteBatchId.class)) {
			InvokeUtils.setField(javaBean, field, smartImportExecuteLoggable.getFileImportExecBatchId());
		}
	}

	/**
	 * 虚拟列的值由其 {@link com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableVirtualColumnMapperDataHandler} 提供
	 */
	public void appendTableVirtualColumnInformations(Serializable javaBean, ResourceLineReader resourceLineReader) {
		for (ImportTableVirtualColumnMapperConfigurable column : importTableConfigurable.getImportTableVirtualColumnConfigurers()) {
			// The handler receives the bean as built so far and the line's raw cells.
			InvokeUtils.setField(javaBean, column.getJavaFieldName(), column.getImportTableVirtualColumnMapperDataHandler()
					.getVirtualColumnData(javaBean, column, resourceLineReader.getColumnDataArrays()));
		}
	}

	/**
	 * 当前线程最近一次创建的 JavaBean 各属性在资源中的原始值
	 */
	static Map<String, String> getResourceColumnValues() {
		// Returns null on a thread that has not built a bean yet.
		return resourceColumnValues.get();
	}
}
