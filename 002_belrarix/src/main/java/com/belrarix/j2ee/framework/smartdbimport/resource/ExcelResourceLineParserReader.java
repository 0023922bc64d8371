/*
 * Reads the first sheet of an Excel workbook through jxl and serves it row by row. Initialization
 * opens the resource stream and the workbook and caches the sheet's row count.
 * doParseColumnNameArrays consumes the header rows that come before the configured data start row
 * and merges them into one name per column. It advances the shared currentRowIndex so that data
 * reading starts after them. hasNextColumnData walks the remaining rows, skips empty ones, keeps
 * the current row's trimmed cells for getColumnDataArrays, and closes the workbook and stream once
 * the rows run out.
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
 * <pre>
 * Excel文件资源行内容分析器.
 * 1.使用jxl.jar进行excel解析
 * 2.实现类似ResourceLineReader对excel内容进行行内容迭代
 *  
 * </pre>
 */
public class ExcelResourceLineParserReader extends AbstractResourceLineReader{
	
	private Workbook workBook ;
	
	private InputStream inputStream ;
	
	private Sheet workSheet ;
	
	/**
	 * Set during initialization; hasMoreLine compares currentRowIndex against it.
	 */
	private int sheetTotalRowCount = 0 ;
	
	/**
	 * Holds the last non-empty row found by hasNextColumnData, and stays empty until the first
	 * call.
	 */
	private String[] columnDataArrays = ObjectUtils.EMPTY_STRING_ARRAYS;

	public ExcelResourceLineParserReader(Resource resource,
			ImportTableConfigurable importTableConfigurable) {
		super(resource, importTableConfigurable);
	}

	public ExcelResourceLineParserReader(File file,
			ImportTableConfigurable importTableConfigurable) {
		super(file, importTableConfigurable);
	}

	@Override
	protected void initializeResourceLineReader() {
		try{
			WorkbookSettings workbookSettings = new WorkbookSettings();
			    workbookSettings.setEncoding(getCharset().getCharset());
				inputStream=resource.getInputStream();
				workBook=Workbook.getWorkbook(inputStream,workbookSettings);
			    // Only the first sheet is read; any later sheets are ignored.
			    workSheet=workBook.getSheets()[0];
			    sheetTotalRowCount = workSheet.getRows();
		}catch(Exception e){
			// Closes whatever was opened before rethrowing. close() swallows its own errors, so a
			// workbook or stream that is still null is tolerated.
			close();
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	@Override
	protected String[] doParseColumnNameArrays() {
		List<String> columnNames = new ArrayList<String>(workSheet.getColumns()+1);
		// The row length comes from r, but cells are read at currentRowIndex. Incrementing the
		// index after each pass keeps the two in step when reading starts from row 0.
		for(int r = 0 ; r< getImportExcelColumnNameRowCount() ;r++){
			for(int c = 0; c < workSheet.getRow(r).length ; c ++){
				addExcelColumnName(columnNames,c);
			}
			increaseCurrentRowIndex();
		}
		return columnNames.toArray(new String[columnNames.size()]);
	}

	@Override
	public boolean hasNextColumnData() {
		while(true){
			if(!hasMoreLine()){
				//自动释放IO资源流
				close();
				return false ;
			}else{
				// Any lookup failure reads as an empty cell. Rows that TypeChecker judges empty
				// are skipped by looping again.
				columnDataArrays = getCellContentArraysAtCurrentRowIndex();
				// The index moves past this row before returning, so the next call reads the
				// following row.
				increaseCurrentRowIndex();
				if( ! TypeChecker.isEmptyStringArrays(columnDataArrays)){
					return true ;
				}
			}
		}
	}
	
  /**
   * 计算excel内需要导入的列名所在的excel行的数量,
   * 即数据起始行之前的行数, 不超过excel的总行数.
   * 
   * @return 列名所在的行数
   */
  private int getImportExcelColumnNameRowCount(){
      // A data start row of 3 gives two header rows (indexes 0 and 1). A start row of 1 or less
      // gives zero or a negative count, so no header row is read. The cap stops a short sheet from
      // being read past its end.
      return Math.min(importTableConfigurable.getFileImportDataStartRow()-1, sheetTotalRowCount );
  }
	
	/**
	 * 读取excel当前行指定列的列名, 多行列名合并为最终的列名.
	 * 已存在的列位置上, 非空的列名覆盖之前的列名, 空的列名保留之前的列名;
	 * 新的列位置上直接追加列名.
	 * @param columnNames
	 * @param columnIndex
	 */
	private void addExcelColumnName(List<String> columnNames,int columnIndex) {
		// The merged names come from this per-cell logic. For example, header rows
		// ["Name","","Age"] and ["","First",""] merge to ["Name","First","Age"].
		String columnName = getCellContentAtCurrentRowIndex(columnIndex);
		if(columnIndex < columnNames.size()){
			if (TypeChecker.isEmpty(columnName)) {
				return;
			} else {
				columnNames.set(columnIndex, columnName);
			}
		}else{
			columnNames.add(columnName);
		}
	}

	@Override
	public String[] getColumnDataArrays() {
		return this.columnDataArrays ;
	}
	
	private boolean hasMoreLine(){
		if(currentRowIndex < sheetTotalRowCount){
			return true ;
		}else{
			return false ;
		}
	}
	
	/**
	 * 获取当前行的所有列上的值
	 * @return
	 */
	private String[] getCellContentArraysAtCurrentRowIndex(){
		// The width comes from the jxl row length, so rows of different lengths give arrays of
		// different lengths.
		int cellColumnSize = workSheet.getRow(currentRowIndex).length;
		String[] cellContents =new String[cellColumnSize];
		for (int i = 0,j = cellColumnSize; i < j ; i++) {
			cellContents[i]=getCellContentAtCurrentRowIndex(i);
		}
		return cellContents;
	}
	
	/**
	 * 获取excel资源指定列索引对应的值
	 * @param column
	 * @return
	 */
	private String getCellContentAtCurrentRowIndex(int column){
		try{
			return StringUtils.trimToEmpty(workSheet.getCell(column, currentRowIndex).getContents());
		}catch(Exception e){
			return "";
		}
	}

	/**
	 * Each resource is closed separately, so a failure on the workbook still lets the stream
	 * close. The method may run repeatedly, once each time hasNextColumnData reaches the end.
	 */
	public void close() {
			try {
				workBook.close();
			} catch (Exception e) {

			}
			try {
				inputStream.close();
			} catch (Exception e) {

			}
	}
	
	public static void main(String[] args){
	}
}
