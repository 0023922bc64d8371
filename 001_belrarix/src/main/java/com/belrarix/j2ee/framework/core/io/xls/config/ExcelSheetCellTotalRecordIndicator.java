package com.belrarix.j2ee.framework.core.io.xls.config;

/**
 *  如果Record对像是一条合计记录，请实现此接口
 */
public interface ExcelSheetCellTotalRecordIndicator {
	
   /**
    * 是否是合计记录
    * @return
    */
   boolean isTotalRecord();
   
   /**
    * 汇总标签的层次索引
    * @return
    */
   int getTotalLevel();
}
