package com.belrarix.j2ee.framework.core.io.xls.config;

/**
 *   默认有合并操作接口
 */
public interface ExcelSheetSummaryCellConfigure {
	
    /**
     * 要合并的单元格个数
     * @param level 所在合并的层次
     * @return int
     */
	int getLabelMergeCellSize(int level);
	
	/**
	 * 根据层次获取合计的标签
	 * @return
	 */
	String getTotalLabel(int level);
}
