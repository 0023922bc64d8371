package com.belrarix.j2ee.framework.core.io.xls.config;

import jxl.format.CellFormat;

/**
 *  默认有标题操作
 */
public interface ExcelSheetTitleConfigure {
	
	/**
	 * 获取标题
	 * @return String
	 */
	String getTitleName();
	
	/**
	 * 获取格式
	 * @return CellFormat
	 */
	CellFormat getTitleCellFormat();
	
	/**
	 * 标题单元格高处Excel的行
	 * @return int
	 */
	int getTitleCellHeight();
	
	/**
	 * 标题单元在Excel起始行头
	 * @return int
	 */
	int getTitleStartRowNumber();
	
	/**
	 * sheet名称
	 * @return String
	 */
	String getSheetName();
	
}
