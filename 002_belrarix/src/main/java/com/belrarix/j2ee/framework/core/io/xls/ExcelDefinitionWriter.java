package com.belrarix.j2ee.framework.core.io.xls;

import com.belrarix.j2ee.framework.core.io.xls.config.ExcelSheetConfigure;

import jxl.write.WritableSheet;

public interface ExcelDefinitionWriter {
	enum Type {
		BeforeWriteSheetData, // 写入sheet数据之前
		AppendWriteSheetData, // 写入sheet数据之后
	};
	/**
	 * @param type Type, 写入数据之前(BeforeWriteSheetData), 写入数据之后(AppendWriteSheetData)
	 * @param currentSheet WritableSheet, 当前写入sheet
	 * @param sheetCurrentRowNumber int, 当前写入sheet行号
	 * @param currentExcelSheetConfigure ExcelSheetConfigure, excel sheet配置
	 * @return int, 返回当前写入sheet行号
	 * @throws Exception
	 */
	int write(Type type, WritableSheet currentSheet, int sheetCurrentRowNumber, ExcelSheetConfigure currentExcelSheetConfigure) throws Exception;

	/**
	 * Default writer adds nothing in either phase. Returning the row number it was given unchanged
	 * leaves the caller's current sheet row where it was.
	 */
	public static ExcelDefinitionWriter ExcelDefinitionWriter_Default = new ExcelDefinitionWriter() {
		@Override
		public int write(Type type, WritableSheet currentSheet, int sheetCurrentRowNumber, ExcelSheetConfigure currentExcelSheetConfigure) {
			return sheetCurrentRowNumber;
		}
	};
}
