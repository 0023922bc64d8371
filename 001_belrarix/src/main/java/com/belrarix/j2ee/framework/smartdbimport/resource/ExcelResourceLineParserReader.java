/*
 * Reads rows from the first sheet of an Excel workbook through the jxl library.
 * initializeResourceLineReader opens the stream and workbook and records the sheet's row count,
 * which bounds every later read. When a header is configured, header parsing merges all rows
 * before the data start row into one list of names. hasNextColumnData then reads one row per call
 * into a buffer, skips rows judged empty, and closes the workbook and stream when the rows run
 * out.
 */
package com.belrarix.j2ee.framework.smartdbimport.resource;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableConfigurable;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;

import org.springframework.core.io.Resource;

/**
 * 描述： 
 *  Excel资源读行类
 *
 */
public class ExcelResourceLineParserReader extends AbstractResourceLineReader{

	private Workbook workBook;
	private InputStream inputStream;
	private Sheet workSheet;
	/**
	 * Upper bound for currentRowIndex; no row at or beyond this index is read.
	 */
	private int sheetTotalRowCount = 0;
	
	/**
	 * Holds the last non-empty row found by hasNextColumnData and is replaced on each successful
	 * call.
	 */
	private String[] columnDataArrays = ObjectUtils.EMPTY_STRING_ARRAYS;
	
	
	public ExcelResourceLineParserReader(Resource resource, ImportTableConfigurable importTableConfigurable) {
		super(resource, importTableConfigurable);
	}
	
	public ExcelResourceLineParserReader(File file, ImportTableConfigurable importTableConfigurable) {
		super(file, importTableConfigurable);
	}

	@Override
	protected void initializeResourceLineReader() {
		try {
			WorkbookSettings workbookSettings = new WorkbookSettings();
			workbookSettings.setEncoding(getCharset().getCharset());
			inputStream = resource.getInputStream();
			workBook = Workbook.getWorkbook(inputStream, workbookSettings);
			// Only the first sheet is imported; any later sheets are ignored.
			workSheet = workBook.getSheets()[0];
			sheetTotalRowCount = workSheet.getRows();
		} catch (Exception e) {
			// Releases whatever was already opened before the failure is rethrown as the
			// framework's exception type.
			close();
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
		
	}

	@Override
	protected String[] doParseColumnNameArrays() {
		List<String> columnNames = new ArrayList<String>(workSheet.getColumns() + 1);
		// The cells are read at currentRowIndex, while the row length comes from row r. The two
		// match because the counter starts at 0 and is stepped once per header row.
		for (int r = 0; r < getImportExcelColumnNameRowCount(); r++) {
			for (int c = 0; c < workSheet.getRow(r).length; c++) {
				addExcelColumnName(columnNames, c);
			}
			increaseCurrentRowIndex();
		}
		return columnNames.toArray(new String[columnNames.size()]);
	}

	@Override
	public boolean hasNextColumnData() {
		// After row i is read the counter becomes i + 1. For example, the data row at index 3
		// reports getRowLineNumber 4, its 1-based number.
		while(hasMoreLine()){
			columnDataArrays = this.getCellContentArraysAtCurrentRowIndex();
			this.increaseCurrentRowIndex();
			if(!TypeChecker.isEmptyStringArrays(columnDataArrays)){
				return true;
			}
		}
		this.close();
		return false;
	}


	private int getImportExcelColumnNameRowCount() {
		// With a data start row of 3 there are 2 header rows; a start row of 1 gives 0, which
		// leaves an empty name list. The count is capped at the sheet's row count.
		return Math.min(importTableConfigurable.getFileImportDataStartRow() - 1, sheetTotalRowCount);
	}
	
	/**
	 * 添加列名称
	 * @param columnNames
	 * @param columnIndex
	 */
	private void addExcelColumnName(List<String> columnNames, int columnIndex) {
		String columnName = getCellContentAtCurrentRowIndex(columnIndex);
		// The first header row adds every cell, even blank ones. Later rows only fill in non-blank
		// names and append past the current length. For example, header rows [Name, ""] and ["",
		// Age] merge into [Name, Age].
		if(columnIndex < columnNames.size()){
			if(TypeChecker.isEmpty(columnName)){
				return;
			}
			columnNames.set(columnIndex, columnName);
			return;
		}
		columnNames.add(columnName);
	}

	/* (non-Javadoc)
	 * @see com.belrarix.j2ee.framework.smartdbimport.resource.ResourceLineReader#getColumnDataArrays()
	 */
	@Override
	public String[] getColumnDataArrays() {
		return columnDataArrays;
	}
	
	/**
	 * 判断是否有下一行数据
	 * @return
	 */
	private boolean hasMoreLine() {
		if(currentRowIndex < sheetTotalRowCount){
			return true;
		}
		return false;
	}

	private String[] getCellContentArraysAtCurrentRowIndex() {
		// The array length follows the cells jxl reports for this row, so rows can differ in
		// length.
		int cellColumnSize = workSheet.getRow(currentRowIndex).length;
		String[] cellContents = new String[cellColumnSize];
		for (int i = 0, j = cellColumnSize; i < j; i++) {
			cellContents[i] = getCellContentAtCurrentRowIndex(i);
		}
		return cellContents;
	}

	private String getCellContentAtCurrentRowIndex(int column) {
		try {
			return StringUtils.trimToEmpty(workSheet.getCell(column, currentRowIndex).getContents());
		} catch (Exception e) {
			return "";
		}
	}

	/* (non-Javadoc)
	 * @see com.belrarix.j2ee.framework.smartdbimport.resource.ResourceLineReader#close()
	 */
	@Override
	public void close() {
		// Each close is tried separately, with errors ignored. If the workbook was never opened
		// its close fails silently, and the stream is still closed.
		try {
			workBook.close();
		} catch (Exception e) {
		}
		try {
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (Exception e) {
		}
	}
	
	public static void main(String[] args) {
	}
	

}
