/*
 * Configures a demo spreadsheet sheet. The constructor registers seven columns, each bound to a
 * record property, and the overrides supply the sheet font, the summary settings, a fixed content
 * row height, and the label and merged width of total rows. The three revise hooks leave the
 * format and font they are given untouched.
 */
package com.belrarix.j2ee.framework.core.io.xls.demo;

import com.belrarix.j2ee.framework.core.io.xls.config.AbstractExcelSheetConfigure;
import com.belrarix.j2ee.framework.core.io.xls.config.CellType;
import com.belrarix.j2ee.framework.core.io.xls.config.ExcelSheetSummaryCellConfigure;
import com.belrarix.j2ee.framework.core.io.xls.config.SheetExcelCellColumn;

import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;

public class DemoExcelSheetConfigure<DemoData> extends AbstractExcelSheetConfigure implements ExcelSheetSummaryCellConfigure{

	
	
	public DemoExcelSheetConfigure() {
		super();
		// Columns are registered in this order. Each one pairs a Chinese header text with the
		// record property it is bound to and a cell type.
		addSheetExcelCellColumn( 10,new SheetExcelCellColumn("姓名", "name",CellType.STRING,20));
		addSheetExcelCellColumn( 10,new SheetExcelCellColumn("生日", "dob",CellType.DATE,5));
		addSheetExcelCellColumn( 10,new SheetExcelCellColumn("性别", "sex",CellType.STRING,5));
		addSheetExcelCellColumn( 10,new SheetExcelCellColumn("年龄", "age",CellType.INTEGER,5));
		addSheetExcelCellColumn( 10,new SheetExcelCellColumn("开销(元)", "amount",CellType.CURRENCY,15));
		addSheetExcelCellColumn( 10,new SheetExcelCellColumn("备注", "childName",CellType.STRING,true,50));
		addSheetExcelCellColumn( 10,new SheetExcelCellColumn("级别", "level",CellType.INTEGER,5));
	}
	
	@Override
	protected WritableFont.FontName getSheetWritableFont() {
		// The font is looked up by the name given here, so that font must be available where the
		// file is opened.
		return WritableFont.createFont("微软雅黑");
	}
	
	@Override
	protected int getSummaryDeepMaxLevel() {
		return 3;
	}
	
	@Override
	protected boolean hasSummaryOperation() {
		return false;
	}
	
	@Override
	protected void reviseTableColumnCellFormat(WritableCellFormat cellFormat) {
	}
	
	@Override
	protected void reviseTableContentCellFormat(CellType cellType,WritableCellFormat cellFormat) {
	}

	@Override
	protected void reviseTableContentFont(int summaryLevel,WritableFont font) {
	}



	public int getCellContentHeight(Object record) {
		return 50;
	}



	@Override
	public int getLabelMergeCellSize(int totalLevel) {
		// Every total label spans three merged cells, whatever the total level.
		return 3;
	}



	@Override
	public String getTotalLabel(int totalLevel) {
		// Level 1 gives the subtotal label and level 2 the grand-total label. Any other level gets
		// an empty string.
		if(totalLevel == 1) return "小计";
		if(totalLevel == 2) return "总计";
		return "";
	}
}
