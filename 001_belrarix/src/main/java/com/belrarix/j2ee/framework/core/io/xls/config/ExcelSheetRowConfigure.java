package com.belrarix.j2ee.framework.core.io.xls.config;

import jxl.format.CellFormat;

/**
 * ExcelSheetTitleConfigure 配置标题样式
 * ExcelSheetConfigure 配置全局样式
 * 
 * 此接口仅仅配置某一行的样式
 */
public interface ExcelSheetRowConfigure {

	/**
	 * 根据列头,数据行获取单元格样式
	 * @param rowNo   行
	 * @param cellColumn  列
	 * @param rowData 行记录
	 * @return
	 */
	CellFormat findCellFormatAtTableContent(int rowNo,int cellNo,SheetExcelCellColumn cellColumn,Object rowData);
	
}
