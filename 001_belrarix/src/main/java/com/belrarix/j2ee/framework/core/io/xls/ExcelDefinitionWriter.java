/*
 * Hook that ExcelComplexWriter calls before the column header row and after the record rows of
 * each sheet. It is given the sheet and the current row, and returns the row to continue from. The
 * default changes nothing, because it returns the row it was given.
 */
package com.belrarix.j2ee.framework.core.io.xls;

import com.belrarix.j2ee.framework.core.io.xls.config.ExcelSheetConfigure;

import jxl.write.WritableSheet;

public interface ExcelDefinitionWriter {

	enum Type {
		BeforeWriteSheetData,
		AppendWriteSheetData,
	}

	public static final ExcelDefinitionWriter ExcelDefinitionWriter_Default = new ExcelDefinitionWriter() {

		public int write(Type type, WritableSheet currentSheet, int sheetCurrentRowNumber, ExcelSheetConfigure currentExcelSheetConfigure) {
			return sheetCurrentRowNumber;
		}
	};

	int write(Type type, WritableSheet currentSheet, int sheetCurrentRowNumber, ExcelSheetConfigure excelSheetConfigure) throws Exception;

}
