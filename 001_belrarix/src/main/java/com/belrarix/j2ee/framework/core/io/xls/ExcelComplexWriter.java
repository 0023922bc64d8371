/*
 * Builds a jxl workbook, written either to a file or to a stream, with one sheet per
 * writeSheetData call. Each sheet gets a merged title row, optional hook rows, a column header row
 * and then the record rows. A record that carries child records spreads over several rows, and its
 * parent cells are merged down across them. One row cursor, sheetCurrentRowNumber, is shared by
 * every step, and sheetIndex places each new sheet after the last. appendWorksheetTableContents
 * reuses the last sheet's configuration, and close writes everything out, so it must come last.
 */
package com.belrarix.j2ee.framework.core.io.xls;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.io.xls.config.CellImage;
import com.belrarix.j2ee.framework.core.io.xls.config.CellType;
import com.belrarix.j2ee.framework.core.io.xls.config.ExcelSheetCellTotalRecordIndicator;
import com.belrarix.j2ee.framework.core.io.xls.config.ExcelSheetConfigure;
import com.belrarix.j2ee.framework.core.io.xls.config.ExcelSheetRowConfigure;
import com.belrarix.j2ee.framework.core.io.xls.config.ExcelSheetSummaryCellConfigure;
import com.belrarix.j2ee.framework.core.io.xls.config.ExcelSheetTitleConfigure;
import com.belrarix.j2ee.framework.core.io.xls.config.SheetCellChildRecords;
import com.belrarix.j2ee.framework.core.io.xls.config.SheetExcelCellColumn;
import com.belrarix.j2ee.framework.core.utils.NumberUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.CellFormat;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.biff.RowsExceededException;

import org.springframework.util.Assert;

public class ExcelComplexWriter {

	protected WritableWorkbook workbook;
	protected WritableSheet currentSheet;
	/**
	 * Set only by the stream constructor; close flushes and closes it.
	 */
	private OutputStream os;

	/**
	 * Position for the next sheet created. It grows by one per sheet, so sheets keep call order.
	 */
	private int sheetIndex = 0;
	/**
	 * Row cursor shared by the title, hook, header and content steps. Each content row is written
	 * at its value after increaseRowByOne.
	 */
	private int sheetCurrentRowNumber = 0;

	private ExcelSheetConfigure currentExcelSheetConfigure;

	protected static final int ROW_VIEW_HEIGHT = 450;

	/**
	 * Replaced by addExcelDefinitionWriter. The default hands the row back unchanged.
	 */
	private ExcelDefinitionWriter excelDefinitionWriter = ExcelDefinitionWriter.ExcelDefinitionWriter_Default;

	/**
	 * Creates the workbook file at excelPath with the given locale. An IOException is rethrown
	 * wrapped as the framework's base exception.
	 */
	public ExcelComplexWriter(String excelPath, Locale exportLocale) {
		try {
			WorkbookSettings ws = new WorkbookSettings();
			ws.setLocale(exportLocale);
			this.workbook = Workbook.createWorkbook(new File(excelPath), ws);
		} catch (IOException e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	/**
	 * Any failure from workbook creation is wrapped, not only IOException.
	 */
	public ExcelComplexWriter(OutputStream os, Locale exportLocale) {
		try {
			this.os = os;
			WorkbookSettings ws = new WorkbookSettings();
			ws.setLocale(exportLocale);
			this.workbook = Workbook.createWorkbook(this.os, ws);
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	/**
	 * Hands full control to the callback, which may use createWorksheet and the workbook directly.
	 * Any Throwable is rethrown converted.
	 */
	public void writeSheetData(ExcelSheetCustomWritable excelSheetCustomWritable) {
		try {
			excelSheetCustomWritable.write(this, this.workbook);
		} catch (Throwable e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	@SuppressWarnings("all")
	public void writeSheetData(ExcelSheetTitleConfigure titleConfig, ExcelSheetConfigure excelSheetConfigure, List records) {
		try {
			// Kept so appendWorksheetTableContents can add rows to this sheet later. prepare runs
			// before any configuration getter is used.
			this.currentExcelSheetConfigure = excelSheetConfigure;
			excelSheetConfigure.prepare();

			// The cursor restarts at 0 for each new sheet; the title step then moves it to the
			// title's start row.
			this.resetVariableValues();

			this.createWorksheet(titleConfig);

			this.createWorksheetTitle(titleConfig, this.currentExcelSheetConfigure);

			writeSheetAfterTitle(this.currentSheet, this.currentExcelSheetConfigure, this.sheetCurrentRowNumber);

			// The hook may write rows between the title and the header, and the row it returns is
			// where the header goes. With no hook and title start row 0: title on row 0, header on
			// row 1, first record on row 2.
			this.sheetCurrentRowNumber = excelDefinitionWriter.write(ExcelDefinitionWriter.Type.BeforeWriteSheetData, this.currentSheet,
					this.sheetCurrentRowNumber, this.currentExcelSheetConfigure);

			this.createWorksheetTableColumns(this.currentExcelSheetConfigure);

			this.createWorksheetTableContents(this.currentExcelSheetConfigure, records);

			// The trailing hook receives the row of the last written record, and its return
			// becomes the cursor for later appends.
			this.sheetCurrentRowNumber = excelDefinitionWriter.write(ExcelDefinitionWriter.Type.AppendWriteSheetData, this.currentSheet,
					this.sheetCurrentRowNumber, this.currentExcelSheetConfigure);
		} catch (Throwable e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	/**
	 * Empty extension point for subclasses, called after the title while the cursor is on the row
	 * below it. It returns void, so rows written here do not move the cursor.
	 */
	protected void writeSheetAfterTitle(WritableSheet currentSheet, ExcelSheetConfigure currentExcelSheetConfigure,
			int sheetCurrentRowNumber) throws Throwable {

	}

	/**
	 * Adds records to the sheet last set up by writeSheetData, continuing from the current row. It
	 * needs writeSheetData first, because that call sets the configuration.
	 */
	@SuppressWarnings("all")
	public void appendWorksheetTableContents(List data) {
		try {
			this.createWorksheetTableContents(this.currentExcelSheetConfigure, data);
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	protected void resetVariableValues() {
		this.sheetCurrentRowNumber = 0;
	}

	public WritableSheet createWorksheet(ExcelSheetTitleConfigure titleConfig) throws Exception {
		return this.createWorksheet(titleConfig.getSheetName());
	}

	/**
	 * Each call adds a sheet at the next index and makes it current, so later cell writes go to
	 * it.
	 */
	public WritableSheet createWorksheet(String sheetName) throws Exception {
		this.currentSheet = this.workbook.createSheet(sheetName, this.sheetIndex);
		this.sheetIndex++;
		return this.currentSheet;
	}

	private void createWorksheetTitle(ExcelSheetTitleConfigure titleConfig, ExcelSheetConfigure excelSheetConfigure) throws Exception {
		this.setCurrentRowIndex(titleConfig.getTitleStartRowNumber());
		// Row height is at least 1350; a larger configured height is kept.
		this.setCurrentRowHeight(Math.max(titleConfig.getTitleCellHeight(), 1350));

		Label titleLabel = new Label(0, titleConfig.getTitleStartRowNumber(), titleConfig.getTitleName(), titleConfig.getTitleCellFormat());
		// The title spans column 0 to the last configured column; for example, 5 columns merge
		// columns 0 to 4 on the title row.
		this.currentSheet.mergeCells(0, titleConfig.getTitleStartRowNumber(), excelSheetConfigure.getSheetCellColumns().size() - 1,
				titleConfig.getTitleStartRowNumber());
		this.currentSheet.addCell(titleLabel);
		// Leaves the cursor on the row after the title, where the header goes unless a hook moves
		// it.
		this.increaseRowByOne();
	}

	private void createWorksheetTableColumns(ExcelSheetConfigure excelSheetConfigure) throws Exception {
		List<SheetExcelCellColumn> cellColumns = excelSheetConfigure.getSheetCellColumns();

		// Spring's Assert throws IllegalArgumentException when no columns are configured.
		Assert.notEmpty(cellColumns, "The getSheetCellColumns() in ExcelSheetConfigure must not be NULL.");

		for (int i = 0, j = cellColumns.size(); i < j; i++) {
			SheetExcelCellColumn cellColumn = cellColumns.get(i);
			// Column widths come from the configuration here; writeImage may later override a
			// column's width.
			this.currentSheet.setColumnView(i, cellColumn.getColumnWidth());

			// The header is written on the current row without advancing it; each content row
			// advances first.
			Label column = new Label(i, this.sheetCurrentRowNumber, cellColumn.getColumnName(), excelSheetConfigure.getTableColumnCellFormat(i,
					cellColumn));
			this.currentSheet.addCell(column);
		}
	}

	@SuppressWarnings("all")
	private void createWorksheetTableContents(ExcelSheetConfigure excelSheetConfigure, List records) throws Exception {
		// When TypeChecker.isEmpty reports the list as empty, nothing is written and the cursor
		// stays put.
		if (TypeChecker.isEmpty(records)) {
			return;
		}
		for (Object record : records) {
			this.createWorksheetTableContent(excelSheetConfigure, record);
		}
	}

	/**
	 * Order matters: the parent row comes first and child rows 2..n follow below it. The total
	 * merge then uses the cursor, which by then is on the record's last row; for a record with 3
	 * children starting at row 5, that is row 7.
	 */
	private void createWorksheetTableContent(ExcelSheetConfigure excelSheetConfigure, Object record) throws Exception {
		this.createWorksheetTableParentContent(excelSheetConfigure, record);
		this.appendWorksheetTableNecessaryChildrenContent(excelSheetConfigure, record);
		this.mergeTotalLabelCells(excelSheetConfigure, record);
	}

	private void createWorksheetTableParentContent(ExcelSheetConfigure excelSheetConfigure, Object record) throws Exception {
		List<SheetExcelCellColumn> cellColumns = excelSheetConfigure.getSheetCellColumns();
		// Moves to a fresh row before writing, so each record starts below the previous one.
		this.increaseRowByOne();

		int currentRowTmp = this.sheetCurrentRowNumber, childRowSize = 0;
		for (int column = 0, size = cellColumns.size(); column < size; column++) {
			SheetExcelCellColumn cellColumn = cellColumns.get(column);
			// When the configuration also works per row, its row-aware format replaces this one
			// and is given the current row.
			CellFormat contentCellFormat = excelSheetConfigure.findCellFormatAtTableContent(column, cellColumn, record);

			if (excelSheetConfigure instanceof ExcelSheetRowConfigure) {
				contentCellFormat = ((ExcelSheetRowConfigure) excelSheetConfigure).findCellFormatAtTableContent(this.sheetCurrentRowNumber, column,
						cellColumn, record);
			}

			// For a parent column of a record with several children, merges this cell down over
			// all the child rows.
			childRowSize = this.mergeWritableNecessaryParentCell(column, cellColumn, record);
			// The value comes from the configuration: given the record for parent columns, or its
			// first child for child columns (see getRecord).
			this.currentSheet.addCell(this.getWritableCell(column, cellColumn, excelSheetConfigure.getCellValue(column,
					this.getRecord(cellColumn, record), cellColumn, record), contentCellFormat));

			// Image columns get an empty label from getWritableCell, plus a picture placed over
			// the cell; getCellValue is asked again for it.
			if (cellColumn.getCellType() == CellType.IMAGE) {
				this.writeImage(column, (CellImage) excelSheetConfigure.getCellValue(column, this.getRecord(cellColumn, record), cellColumn, record));
			}

		}
	}

	/**
	 * Merges only when the record carries two or more children and the column belongs to the
	 * parent. With 3 children starting at row 5, it merges rows 5 to 7 and returns 3. Otherwise it
	 * returns 0 and merges nothing.
	 */
	private int mergeWritableNecessaryParentCell(int column, SheetExcelCellColumn cellColumn, Object value) throws Exception {
		if (value instanceof SheetCellChildRecords && !cellColumn.isChildColumnField()) {
			List childs = ((SheetCellChildRecords) value).getChildRecords();
			if (TypeChecker.isEmpty(childs) || childs.size() == 1) {
				return 0;
			}
			this.currentSheet.mergeCells(column, this.sheetCurrentRowNumber, column, this.sheetCurrentRowNumber + childs.size() - 1);
			return childs.size();
		}
		return 0;
	}

	/**
	 * Child 0 was already written on the parent row, so the loop starts at index 1 and writes one
	 * new row per remaining child. Only child columns are filled; the parent columns on those rows
	 * are covered by the merge.
	 */
	private void appendWorksheetTableNecessaryChildrenContent(ExcelSheetConfigure excelSheetConfigure, Object record) throws Exception {
		if (!(record instanceof SheetCellChildRecords)) {
			return;
		}
		List childs = ((SheetCellChildRecords) record).getChildRecords();

		if (TypeChecker.isEmpty(childs)) {
			return;
		}

		List<SheetExcelCellColumn> cellColumns = excelSheetConfigure.getSheetCellColumns();
		for (int i = 1, j = childs.size(); i < j; i++) {
			this.increaseRowByOne();
			Object child = childs.get(i);
			for (int l = 0, m = cellColumns.size(); l < m; l++) {
				SheetExcelCellColumn cellColumn = cellColumns.get(l);
				if (cellColumn.isChildColumnField()) {
					// The format is looked up with the parent record, while the value comes from
					// the child.
					CellFormat contentCellFormat = excelSheetConfigure.findCellFormatAtTableContent(l, cellColumn, record);

					if (excelSheetConfigure instanceof ExcelSheetRowConfigure) {
						contentCellFormat = ((ExcelSheetRowConfigure) excelSheetConfigure).findCellFormatAtTableContent(this.sheetCurrentRowNumber,
								l, cellColumn, record);
					}

					this.currentSheet.addCell(this.getWritableCell(l, cellColumn,
							excelSheetConfigure.getCellValue(l, child, cellColumn, record), contentCellFormat));

					if (cellColumn.getCellType() == CellType.IMAGE) {
						this.writeImage(l, (CellImage) excelSheetConfigure.getCellValue(l, child, cellColumn, record));
					}
				}
			}
		}

	}

	/**
	 * Anchors the image at the current row and column, spanning its width and height in cells. The
	 * column width and row height are set from the image settings.
	 */
	private void writeImage(int column, CellImage cellImage) {

		WritableImage image = new WritableImage(column, this.sheetCurrentRowNumber, cellImage.getWidth(), cellImage.getHeight(), cellImage.getImages());
		this.currentSheet.setColumnView(column, cellImage.getColumnWidth());
		try {
			this.currentSheet.setRowView(this.sheetCurrentRowNumber, cellImage.getRowHeight());
		} catch (RowsExceededException e) {
		}
		this.currentSheet.addImage(image);
	}

	/**
	 * Parent columns read the record itself. Child columns read its first child, or null when
	 * there are none, which getWritableCell writes as an empty label. A child column therefore
	 * requires the record to be a SheetCellChildRecords, or the cast fails.
	 */
	private Object getRecord(SheetExcelCellColumn cellColumn, Object record) {
		if (!cellColumn.isChildColumnField()) {
			return record;
		}
		List childs = ((SheetCellChildRecords) record).getChildRecords();
		return TypeChecker.isEmpty(childs) ? null : childs.get(0);
	}

	/**
	 * Picks the cell kind from the value and the column type. Null gives an empty label, numbers
	 * in INTEGER, NUMBER, CURRENCY and PERCENT columns become numeric cells, date columns get a
	 * DateTime, image columns get an empty label, and anything else gets its String.valueOf text.
	 */
	private WritableCell getWritableCell(int column, SheetExcelCellColumn cellColumn, Object value, CellFormat contentCellFormat) throws Exception {
		if (TypeChecker.isNull(value)) {
			return new Label(column, this.sheetCurrentRowNumber, "", contentCellFormat);
		}

		if (TypeChecker.isBlueNumber(value)) {
			if (cellColumn.getCellType() == CellType.INTEGER) {
				return new jxl.write.Number(column, this.sheetCurrentRowNumber, NumberUtils.toNumber(value).intValue(), contentCellFormat);
			} else if (cellColumn.getCellType() == CellType.NUMBER || cellColumn.getCellType() == CellType.CURRENCY) {
				return new jxl.write.Number(column, this.sheetCurrentRowNumber, NumberUtils.toNumber(value).doubleValue(), contentCellFormat);
			} else if (cellColumn.getCellType() == CellType.PERCENT) {
				// Percent values arrive as whole percents: 25 is stored as 0.25, so a percent
				// format shows it as 25%.
				return new jxl.write.Number(column, this.sheetCurrentRowNumber, NumberUtils.toNumber(value).doubleValue() / 100,
						contentCellFormat);
			}
		}

		// These column types cast the value to Date, so any non-null value in them must be a Date.
		if (cellColumn.getCellType() == CellType.DATE || cellColumn.getCellType() == CellType.DATETIME_YYYYMMDDHHMM
				|| cellColumn.getCellType() == CellType.DATETIME_YYYYMMDDHHMMSS) {
			return new DateTime(column, this.sheetCurrentRowNumber, (Date) value, contentCellFormat);
		}

		if (cellColumn.getCellType() == CellType.IMAGE) {
			return new Label(column, this.sheetCurrentRowNumber, "", contentCellFormat);
		}

		// A number in a column of any other type also ends up here as a text cell.
		return new Label(column, this.sheetCurrentRowNumber, String.valueOf(value), contentCellFormat);
	}

	/**
	 * Acts only for records flagged as totals, and only when the configuration supports summaries.
	 * It merges the label cells on the current row from column 0 across
	 * getLabelMergeCellSize(level) columns; for example, size 3 merges columns 0 to 2.
	 */
	private void mergeTotalLabelCells(ExcelSheetConfigure excelSheetConfigure, Object object) throws Exception {
		if (!(object instanceof ExcelSheetCellTotalRecordIndicator) || !(excelSheetConfigure instanceof ExcelSheetSummaryCellConfigure)) {
			return;
		}

		ExcelSheetCellTotalRecordIndicator cellTotal = (ExcelSheetCellTotalRecordIndicator) object;

		if (!cellTotal.isTotalRecord()) {
			return;
		}

		ExcelSheetSummaryCellConfigure summarySheetConfig = (ExcelSheetSummaryCellConfigure) excelSheetConfigure;

		this.currentSheet.mergeCells(0, this.sheetCurrentRowNumber, summarySheetConfig.getLabelMergeCellSize(cellTotal.getTotalLevel()) - 1,
				this.sheetCurrentRowNumber);
	}

	/**
	 * Writes and then closes the workbook, then flushes and closes the stream. Every step runs
	 * even after a failure. The first workbook error is rethrown at the end, while stream errors
	 * are ignored.
	 */
	public void close() {
		Exception writeError = null;
		try {
			this.workbook.write();
		} catch (Exception e) {
			writeError = e;
		}
		try {
			this.workbook.close();
		} catch (Exception e) {
			// A write error takes precedence over a close error.
			if (writeError == null) {
				writeError = e;
			}
		}
		try {
			this.os.flush();
		} catch (Exception e) {
		}
		try {
			this.os.close();
		} catch (Exception e) {
		}
		if (writeError != null) {
			throw ExceptionUtils.convertThrowableToBaseException(writeError);
		}
	}

	protected void setCurrentRowIndex(int rowIndex) {
		this.sheetCurrentRowNumber = rowIndex;
	}

	protected void increaseRowByOne() {
		this.setCurrentRowIndex(this.sheetCurrentRowNumber + 1);
	}

	/**
	 * Sets the height of the current row on the current sheet, so a sheet must already exist.
	 */
	protected void setCurrentRowHeight(int height) throws Exception {
		this.currentSheet.setRowView(this.sheetCurrentRowNumber, height);
	}

	/**
	 * Replaces rather than adds: only the last writer given is used.
	 */
	public void addExcelDefinitionWriter(ExcelDefinitionWriter excelDefinitionWriter) {
		this.excelDefinitionWriter = excelDefinitionWriter;
	}

}
