/*
 * Callback that writes sheets directly, given the writer and its workbook.
 */
package com.belrarix.j2ee.framework.core.io.xls;

import jxl.write.WritableWorkbook;

public interface ExcelSheetCustomWritable {

	public void write(ExcelComplexWriter excelComplexWriter, WritableWorkbook workbook) throws Throwable;

}
