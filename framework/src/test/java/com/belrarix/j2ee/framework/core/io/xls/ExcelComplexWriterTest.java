/*
 * Writes one sheet with ExcelComplexWriter into memory, then reads the bytes back with jxl to
 * check cell texts, cell types and merged areas. Person passes its child rows and total marks to
 * the writer through the two interfaces, and Title gives the title text, row and sheet name. The
 * column layout comes from DemoExcelSheetConfigure. writeSheetData comes first,
 * appendWorksheetTableContents then adds the total row after Tom's rows, and close is called
 * before the bytes are read.
 */
package com.belrarix.j2ee.framework.core.io.xls;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jxl.CellReferenceHelper;
import jxl.DateCell;
import jxl.NumberCell;
import jxl.Range;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.CellFormat;
import jxl.write.WritableCellFormat;

import org.junit.Test;

import com.belrarix.j2ee.framework.core.io.xls.config.ExcelSheetCellTotalRecordIndicator;
import com.belrarix.j2ee.framework.core.io.xls.config.ExcelSheetTitleConfigure;
import com.belrarix.j2ee.framework.core.io.xls.config.SheetCellChildRecords;
import com.belrarix.j2ee.framework.core.io.xls.demo.DemoExcelSheetConfigure;

/** An .xls sheet with title, header, a row with child rows and a level-1 total row */
public class ExcelComplexWriterTest {

	public static class Person implements SheetCellChildRecords, ExcelSheetCellTotalRecordIndicator {
		String name;
		Date dob;
		String sex;
		Integer age;
		Double amount;
		Integer level;
		List<Child> children;
		boolean total;

		public List getChildRecords() { return children; }
		public boolean isTotalRecord() { return total; }
		/**
		 * level is unboxed here, so every Person needs one set.
		 */
		public int getTotalLevel() { return level; }
	}

	public static class Child {
		String childName;

		Child(String childName) { this.childName = childName; }
	}

	static class Title implements ExcelSheetTitleConfigure {
		public String getTitleName() { return "名单"; }
		public CellFormat getTitleCellFormat() { return new WritableCellFormat(); }
		public int getTitleCellHeight() { return 500; }
		/**
		 * The title sits on row 0, the header on row 1, and data starts at row 2.
		 */
		public int getTitleStartRowNumber() { return 0; }
		public String getSheetName() { return "people"; }
	}

	@Test
	public void writesTitleHeaderRowsAndTotals() throws Exception {
		Person tom = new Person();
		tom.name = "Tom";
		// Years count from 1900 and months from 0, giving 2 January 1990.
		tom.dob = new Date(90, 0, 2);
		tom.sex = "M";
		tom.age = 25;
		tom.amount = 1234.5;
		tom.level = 0;
		tom.children = Arrays.asList(new Child("a"), new Child("b"));
		Person total = new Person();
		total.total = true;
		total.level = 1;
		total.amount = 1234.5;
		total.children = Collections.emptyList();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ExcelComplexWriter writer = new ExcelComplexWriter(out, Locale.CHINA);
		writer.writeSheetData(new Title(), new DemoExcelSheetConfigure(), Arrays.asList(tom));
		writer.appendWorksheetTableContents(Arrays.asList(total));
		writer.close();

		Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheet("people");
		// getCell takes the column, then the row, both counted from 0.
		assertEquals("名单", sheet.getCell(0, 0).getContents());
		assertEquals("姓名", sheet.getCell(0, 1).getContents());
		assertEquals("级别", sheet.getCell(6, 1).getContents());
		assertEquals("Tom", sheet.getCell(0, 2).getContents());
		assertEquals(tom.dob, ((DateCell) sheet.getCell(1, 2)).getDate());
		assertEquals(1234.5, ((NumberCell) sheet.getCell(4, 2)).getValue(), 0.001);
		assertEquals("a", sheet.getCell(5, 2).getContents());
		assertEquals("b", sheet.getCell(5, 3).getContents());
		assertEquals("小计", sheet.getCell(0, 4).getContents());
		// A1:G1 spreads the title over the seven columns. A3:A4 to G3:G4 merge Tom's own cells
		// over his two child rows, except F, which holds one child name per row. A5:C5 merges the
		// label cells of the level-1 total row.
		assertEquals("A1:G1 A3:A4 B3:B4 C3:C4 D3:D4 E3:E4 G3:G4 A5:C5", ranges(sheet));
	}

	private String ranges(Sheet sheet) {
		StringBuilder text = new StringBuilder();
		// Each merged area is written as top-left:bottom-right, joined by spaces in the order jxl
		// returns them.
		for (Range range : sheet.getMergedCells()) {
			text.append(CellReferenceHelper.getCellReference(range.getTopLeft())).append(':')
					.append(CellReferenceHelper.getCellReference(range.getBottomRight())).append(' ');
		}
		return text.toString().trim();
	}
}
