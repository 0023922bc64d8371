package com.belrarix.j2ee.framework.core.io.xls.config;

import java.util.List;

import jxl.format.CellFormat;

/**
 *    Excel单元格配置,所有有关excel的默认配制在此配制，详细的地方在继承实现
 */
public interface ExcelSheetConfigure {
   
	/**
	 * 获取所有列记录头单元格样式
	 * @param rowNo 行
	 * @return CellFormat
	 */
	CellFormat getTableColumnCellFormat(int rowNo,SheetExcelCellColumn cellColumn);
	/**
	 * 获取Sheet表所有列头
	 * @return List<SheetExcelCellColumn>
	 */
	List<SheetExcelCellColumn> getSheetCellColumns();
	
	/**
	 * 根据列头,数据行获取单元格样式
	 * @param rowNo 行
	 * @param cellColumn 列
	 * @param rowData 行记录
	 * @return CellFormat
	 */
	CellFormat findCellFormatAtTableContent(int rowNo,SheetExcelCellColumn cellColumn,Object rowData);
	
	/**
	 * 获取单元格的值
	 * @param rowNo 行
	 * @param rowDate 行记录
	 * @param cellColumn 列
	 * @param parent 
	 * @return Object
	 */
	Object getCellValue(int rowNo,Object rowDate,SheetExcelCellColumn cellColumn,Object parent);
	
	/**
	 * 修饰单元值
	 * @return List<ExcelSheetCellDecorator>
	 */
	List<ExcelSheetCellDecorator> getExcelSheetCellDecorators(SheetExcelCellColumn cellColumn);
	
	/**
	 *    生成Excel文档前的一些准备
	 */
	void prepare();
}
