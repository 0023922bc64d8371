/*
 * Describes one Excel column: header name, the field the value comes from, cell type and width.
 * Flags select whether the value comes from child records or from a decorator.
 */
package com.belrarix.j2ee.framework.core.io.xls.config;

/**
 * Excel 表的一列: 列头名称, 取值的字段名, 单元格类型, 列宽;
 * childColumnField 为 true 时取值于子记录({@link SheetCellChildRecords}),
 * virtual 为 true 时不取字段值, 值仅由 {@link ExcelSheetCellDecorator} 生成
 */
public class SheetExcelCellColumn {

	private String columnName;

	private String fieldName;

	private CellType cellType;

	private boolean childColumnField;

	private int columnWidth;

	private boolean virtual;

	public SheetExcelCellColumn(String columnName, String fieldName, CellType cellType, int columnWidth) {
		// A column built this way reads its value from the parent record, not from child records.
		this(columnName, fieldName, cellType, false, columnWidth);
	}

	public SheetExcelCellColumn(String columnName, String fieldName, CellType cellType, boolean childColumnField, int columnWidth) {
		this.columnName = columnName;
		this.fieldName = fieldName;
		this.cellType = cellType;
		this.childColumnField = childColumnField;
		this.columnWidth = columnWidth;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public CellType getCellType() {
		return cellType;
	}

	public boolean isChildColumnField() {
		return childColumnField;
	}

	public int getColumnWidth() {
		return columnWidth;
	}

	public boolean isVirtual() {
		return virtual;
	}
}
