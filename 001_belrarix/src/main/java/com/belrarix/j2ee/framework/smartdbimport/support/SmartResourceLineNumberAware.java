/*
 * Receives a row number and field-to-column indexes, and reports the row number.
 */
package com.belrarix.j2ee.framework.smartdbimport.support;

/**
 * 描述： 
 *  该接口的类用于标记行号
 *
 */
public interface SmartResourceLineNumberAware {

	void setRowNumber(int rowNumber);
	
	void addFieldColumnIndex(String javaField,int columnIndex);
	
	int getRowNumber();
	
}
