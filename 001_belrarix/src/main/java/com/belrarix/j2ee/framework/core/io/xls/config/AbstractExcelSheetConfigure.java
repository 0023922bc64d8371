/*
 * Builds the jxl header and content cell formats used when writing records to an Excel sheet, and
 * computes each cell's value. Subclasses supply the font, the number of summary levels and tweaks
 * to each format. The constructor prepares one header format, then one CellType-to-format map for
 * each summary level from 0 to getSummaryDeepMaxLevel()-1. When a cell is written,
 * findCellFormatAtTableContent picks a map by the record's total level. getCellValue reads the
 * column's property from the record and passes it through the decorators registered for that field
 * name.
 */
package com.belrarix.j2ee.framework.core.io.xls.config;

import com.belrarix.j2ee.framework.core.collections.SortMultiHashMap;
import com.belrarix.j2ee.framework.core.collections.SortMultiMap;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.reflect.BeanUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.CellFormat;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.DateFormat;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;

/**
 *     实现一些默认的全局Excel配置抽象类
 */
public abstract class AbstractExcelSheetConfigure implements ExcelSheetConfigure {

	/**
	 * Single header format, shared by every header cell and set once during construction.
	 */
	private WritableCellFormat tableColumnCellFormat;
	/**
	 * Maps summary level to (cell type to content format); level 0 holds the formats for ordinary
	 * records. It is initialised at declaration, so it already exists when the constructor body
	 * fills it.
	 */
	protected Map<Integer,Map<CellType, WritableCellFormat>> tableContentCellFormatMaps = new HashMap<Integer,Map<CellType, WritableCellFormat>>();
	/**
	 * Decorators are keyed by the upper-cased field name, so registration and lookup match
	 * regardless of case.
	 */
	private SortMultiMap<String,List<ExcelSheetCellDecorator>> excelCellDecoratorMaps = new SortMultiHashMap<String,List<ExcelSheetCellDecorator>>();
	/**
	 * Stays null until the first addSheetExcelCellColumn call.
	 */
	private List<SheetExcelCellColumn> cellColumns;
	
	/**
	 * 构造时准备列头样式及各汇总层次的单元格数据样式
	 */
	public AbstractExcelSheetConfigure() {
		// Both calls run inside the superclass constructor, so the abstract hooks they reach
		// (font, level count, revise methods) execute before the subclass's own field initialisers
		// and must not rely on them.
		prepareTableColumnCellFormat();
		prepareTableContentCellFormats(getSummaryDeepMaxLevel());
	}
	
	/**
	 * 添加列头
	 * @param size 首次创建列头集合时的初始容量
	 * @param column 列
	 */
	protected final void addSheetExcelCellColumn(int size,SheetExcelCellColumn column){
		// The size argument only takes effect on the first call, when the list is created; later
		// calls ignore it.
		if(TypeChecker.isNull(cellColumns)){
			cellColumns = new ArrayList<SheetExcelCellColumn>(size);
		}
		cellColumns.add(column);
	}
	
	/**
	 * 注入单元格值转换器
	 * @param cellColumn 列字段名(不区分大小写)
	 * @param cellDecorator 单元格值转换器
	 */
	protected final void addExcelSheetCellDecorator(String cellColumn, ExcelSheetCellDecorator cellDecorator){
		// Upper-cased here and again in getExcelSheetCellDecorators, so "amount" and "AMOUNT"
		// register under the same key.
		excelCellDecoratorMaps.put(cellColumn.toUpperCase(), cellDecorator);
	}
	
	@Override
	public List<ExcelSheetCellDecorator> getExcelSheetCellDecorators(SheetExcelCellColumn cellColumn){
		return excelCellDecoratorMaps.getList(cellColumn.getFieldName().toUpperCase());
	}
	
	@Override
	public final List<SheetExcelCellColumn> getSheetCellColumns() {
		// Returns null if no column was ever added.
		return cellColumns;
	}
	
	/**
	 * Empty hook that subclasses can override to do work before the document is generated.
	 */
	@Override
	public void prepare() {
	}
	
	/**
	 * 是否有合并操作
	 * @return boolean
	 */
	protected abstract boolean hasSummaryOperation();
	
	/**
	 * 配置好单元格列头属性
	 */
	protected void prepareTableColumnCellFormat() {
		try {
			// Header defaults are bold 10-point white text on 50% grey, with thin borders, centred
			// both ways and wrapped.
			WritableFont font = new WritableFont(this.getSheetWritableFont(), 10, WritableFont.BOLD); 
			font.setColour(Colour.WHITE);
			tableColumnCellFormat = new WritableCellFormat(font); 
			tableColumnCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
			tableColumnCellFormat.setBackground(Colour.GRAY_50);
			tableColumnCellFormat.setAlignment(Alignment.CENTRE); 
			tableColumnCellFormat.setWrap(true);
			tableColumnCellFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
			// Called last, so subclass adjustments override the defaults above.
			reviseTableColumnCellFormat(tableColumnCellFormat);
		} catch (Exception e) {
			// Any failure, including one from the hook, is rethrown as the exception
			// ExceptionUtils converts it to.
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}
	
	private Map<CellType, WritableCellFormat> getTableContentCellFormats(int summaryLevel){
		// Despite the name, this always creates a fresh map and registers it for the level,
		// replacing any earlier map for that level.
		Map<CellType, WritableCellFormat> cellFormats = new HashMap<CellType, WritableCellFormat>();
		tableContentCellFormatMaps.put(summaryLevel, cellFormats);
		return cellFormats;
	}
	
	protected abstract int getSummaryDeepMaxLevel();
	
	protected Colour getTableContentBackgroudColor(int summaryLevel){
		// Level 0 (ordinary rows) is white, level 1 is dark yellow, and every deeper level is blue
		// grey; for example, three levels give white, dark yellow and blue grey.
		if(summaryLevel==0){ 
			return Colour.WHITE;
		}
		if(summaryLevel==1){ 
			return Colour.DARK_YELLOW;
		}
		return Colour.BLUE_GREY;
	}
	
	/**
	 * 配置好单元格数据属性
	 */
	private void prepareTableContentCellFormats(int summaryLevel) {
		// Prepares levels 0 to summaryLevel-1; for example, 3 yields maps for levels 0, 1 and 2,
		// and 0 yields none.
		for (int i = 0; i < summaryLevel; i++) {
			prepareTableContentCellFormats(i,getTableContentBackgroudColor(i));
		}
	}
	
	/**
	 * 配置好单元格数据属性
	 */
	private void prepareTableContentCellFormats(int summaryLevel, Colour bgColour) {
		try {
			Map<CellType, WritableCellFormat> cellFormats = getTableContentCellFormats(summaryLevel);
			// One font object is shared by every format built for this level, so a change to it
			// applies to all of that level's cell types.
			WritableFont font = new WritableFont(this.getSheetWritableFont(), 10);
			// The font must be adjusted before any format is created from it.
			reviseTableContentFontByAuto(summaryLevel, font);
			WritableCellFormat tableContentCellFormat = new WritableCellFormat(font); 
			tableContentCellFormat.setBackground(bgColour);
			tableContentCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
			tableContentCellFormat.setWrap(true);
			tableContentCellFormat.setAlignment(Alignment.RIGHT); 
			tableContentCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
			// Each cell type gets its own format with the same background, thin border, wrap and
			// top alignment; it is passed to the subclass hook before being stored.
			reviseTableContentCellFormat(CellType.INTEGER,tableContentCellFormat);
			cellFormats.put(CellType.INTEGER, tableContentCellFormat);
			
			// CURRENCY and NUMBER both use two decimals with thousands separators.
			NumberFormat numberFormat = new NumberFormat("#,###.00");
			tableContentCellFormat = new WritableCellFormat(font, numberFormat);
			tableContentCellFormat.setBackground(bgColour);
			tableContentCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
			tableContentCellFormat.setWrap(true);
			tableContentCellFormat.setAlignment(Alignment.RIGHT); 
			tableContentCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
			reviseTableContentCellFormat(CellType.CURRENCY,tableContentCellFormat);
			cellFormats.put(CellType.CURRENCY, tableContentCellFormat);
			
			numberFormat = new NumberFormat("#,###.00");
			tableContentCellFormat = new WritableCellFormat(font, numberFormat);
			tableContentCellFormat.setBackground(bgColour);
			tableContentCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
			tableContentCellFormat.setWrap(true);
			tableContentCellFormat.setAlignment(Alignment.RIGHT); 
			tableContentCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
			reviseTableContentCellFormat(CellType.NUMBER,tableContentCellFormat);
			cellFormats.put(CellType.NUMBER, tableContentCellFormat);
			
			// Percentage with two decimals.
			numberFormat = new NumberFormat("0.00%");
			tableContentCellFormat = new WritableCellFormat(font, numberFormat);
			tableContentCellFormat.setBackground(bgColour);
			tableContentCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
			tableContentCellFormat.setWrap(true);
			tableContentCellFormat.setAlignment(Alignment.RIGHT); 
			tableContentCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
			reviseTableContentCellFormat(CellType.PERCENT, tableContentCellFormat);
			cellFormats.put(CellType.PERCENT, tableContentCellFormat);

			// Date and date-time formats are centred, while the numeric formats above are
			// right-aligned.
			DateFormat df = new DateFormat("yyyy-MM-dd");           
			tableContentCellFormat = new WritableCellFormat(font, df);  
			tableContentCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
			tableContentCellFormat.setBackground(bgColour);
			tableContentCellFormat.setWrap(true);
			tableContentCellFormat.setAlignment(Alignment.CENTRE); 
			tableContentCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
			reviseTableContentCellFormat(CellType.DATE, tableContentCellFormat);
			cellFormats.put(CellType.DATE, tableContentCellFormat);
			
			df = new DateFormat("yyyy-MM-dd hh:mm:ss");      
			tableContentCellFormat = new WritableCellFormat(font, df);  
			tableContentCellFormat.setBackground(bgColour);
			tableContentCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
			tableContentCellFormat.setWrap(true);
			tableContentCellFormat.setAlignment(Alignment.CENTRE); 
			tableContentCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
			reviseTableContentCellFormat(CellType.DATETIME_YYYYMMDDHHMMSS, tableContentCellFormat);
			cellFormats.put(CellType.DATETIME_YYYYMMDDHHMMSS, tableContentCellFormat);
			
			df = new DateFormat("yyyy-MM-dd hh:mm");      
			tableContentCellFormat = new WritableCellFormat(font, df);  
			tableContentCellFormat.setBackground(bgColour);
			tableContentCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
			tableContentCellFormat.setWrap(true);
			tableContentCellFormat.setAlignment(Alignment.CENTRE); 
			tableContentCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
			reviseTableContentCellFormat(CellType.DATETIME_YYYYMMDDHHMM, tableContentCellFormat);
			cellFormats.put(CellType.DATETIME_YYYYMMDDHHMM, tableContentCellFormat);
			
			// No horizontal alignment is set here, so STRING keeps the library default.
			tableContentCellFormat = new WritableCellFormat(font); 
			tableContentCellFormat.setBackground(bgColour);
			tableContentCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
			tableContentCellFormat.setWrap(true);
			tableContentCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
			reviseTableContentCellFormat(CellType.STRING, tableContentCellFormat);
			cellFormats.put(CellType.STRING, tableContentCellFormat);
			// IMAGE stores the same object as STRING, so it carries the STRING revisions.
			cellFormats.put(CellType.IMAGE, tableContentCellFormat);
			
			tableContentCellFormat = new WritableCellFormat(font); 
			tableContentCellFormat.setBackground(bgColour);
			tableContentCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
			tableContentCellFormat.setWrap(true);
			tableContentCellFormat.setAlignment(Alignment.CENTRE); 
			tableContentCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
			reviseTableContentCellFormat(CellType.STRING_CENTER, tableContentCellFormat);
			cellFormats.put(CellType.STRING_CENTER, tableContentCellFormat);
			
			tableContentCellFormat = new WritableCellFormat(font); 
			tableContentCellFormat.setBackground(bgColour);
			tableContentCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
			tableContentCellFormat.setWrap(true);
			tableContentCellFormat.setAlignment(Alignment.RIGHT);
			tableContentCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
			reviseTableContentCellFormat(CellType.STRING_RIGHT, tableContentCellFormat);
			cellFormats.put(CellType.STRING_RIGHT, tableContentCellFormat);
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}
	
	protected void reviseTableContentFontByAuto(int summaryLevel,WritableFont font) throws Exception{
		// Summary levels above 0 get bold white text; the subclass hook runs afterwards and can
		// override this.
		if(summaryLevel!=0 ){
			font.setBoldStyle(WritableFont.BOLD);
			font.setColour(Colour.WHITE);
		}
		reviseTableContentFont(summaryLevel,font);
	}
	
	protected abstract void reviseTableContentCellFormat(CellType cellType,WritableCellFormat cellFormat);
	
	protected abstract void reviseTableContentFont(int summaryLevel,WritableFont tableContentFont);
	
	@Override
	public CellFormat getTableColumnCellFormat(int rowNo,SheetExcelCellColumn cellColumn) {
		// Row and column are ignored, so every header cell gets the same format.
		return this.tableColumnCellFormat;
	}
	
	protected abstract void reviseTableColumnCellFormat(WritableCellFormat tableColumnCellFormat);
	
	/**
	 * get sheet font name
	 * @return
	 */
	protected abstract WritableFont.FontName getSheetWritableFont();
	
	@Override
	public CellFormat findCellFormatAtTableContent(int row,SheetExcelCellColumn cellColumn,Object record){
		// Only records that implement the indicator and report themselves as totals use their own
		// level's formats; everything else uses level 0.
		if(record instanceof ExcelSheetCellTotalRecordIndicator){
			if(((ExcelSheetCellTotalRecordIndicator)record).isTotalRecord()){
				ExcelSheetCellTotalRecordIndicator data = (ExcelSheetCellTotalRecordIndicator)record;
				Map<CellType, WritableCellFormat> cellFormats = tableContentCellFormatMaps.get(data.getTotalLevel());
				// In a total record, row 0 holds the label (see getCellValue), so it gets the
				// right-aligned string format whatever the column type is.
				if(row==0){
					return cellFormats.get(CellType.STRING_RIGHT);
				}else{
					return cellFormats.get(cellColumn.getCellType());
				}
			}
		}
		return tableContentCellFormatMaps.get(0).get(cellColumn.getCellType());
	}
	
	@Override
	public Object getCellValue(int row,Object record,SheetExcelCellColumn cellColumn,Object parentValue){
		// A null record returns null without consulting any decorators.
		if(TypeChecker.isNull(record))
			return record;
		if(record instanceof ExcelSheetCellTotalRecordIndicator){
			ExcelSheetCellTotalRecordIndicator totalCellData = (ExcelSheetCellTotalRecordIndicator)record;
			// This call sits outside the try, so the UnsupportedOperationException from the
			// default getTotalLabel propagates to the caller.
			if(totalCellData.isTotalRecord() && row==0){
				return getTotalLabel(totalCellData.getTotalLevel());
			}
		}
		try {
			// Virtual columns have no property to read; their decorators receive null as the
			// value.
			if(cellColumn.isVirtual()){
				return decorateCellValue(row,cellColumn,record, null,parentValue);
			}else{
				return decorateCellValue(row,cellColumn,record, BeanUtils.getPropertyObject(record, cellColumn.getFieldName()),parentValue);
			}
		} catch (Exception e) {
			// Any failure while reading the property or decorating is printed, and the cell gets
			// null.
			e.printStackTrace();
		}
		return  null;
	}

	private Object decorateCellValue(int row,SheetExcelCellColumn cellColumn,Object record,Object value,Object parentValue){
		// Goes through the public getter, so a subclass override of getExcelSheetCellDecorators
		// changes which decorators run.
		List<ExcelSheetCellDecorator> decorators = this.getExcelSheetCellDecorators(cellColumn);
		if(TypeChecker.isEmpty(decorators)){
			return value;
		}
		// Decorators chain, each receiving the previous one's output; with A then B, the cell gets
		// B(A(raw)).
		for(ExcelSheetCellDecorator dec : decorators){
			value = dec.convert(row,cellColumn, record, value,parentValue);
		}
		return value;
	}

	public String getTotalLabel(int totalLevel){
		// Default for classes that do not implement ExcelSheetSummaryCellConfigure; any total
		// record reaching getCellValue at row 0 needs an override.
		throw new UnsupportedOperationException("The method String getTotalLabel(int totalLevel) must be implemented when it implements ExcelSheetSummaryCellConfigure interface.");
	}
	
}
