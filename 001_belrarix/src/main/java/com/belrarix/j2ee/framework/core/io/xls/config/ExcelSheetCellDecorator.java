package com.belrarix.j2ee.framework.core.io.xls.config;

public interface ExcelSheetCellDecorator {
	
	/**
	 * A line break inside a cell value, which wraps because content formats enable wrapping.
	 */
	String EXCEL_CELL_WORDSPACE="\n";

	/**
	 * 单元格转换接口
	 * 
	 * @param cellColumn
	 * @param record     The Record object
	 * @param value      Cell original value
	 */
	Object convert(int roMumber, SheetExcelCellColumn cellColumn, Object record, Object value, Object parentValue);

}
