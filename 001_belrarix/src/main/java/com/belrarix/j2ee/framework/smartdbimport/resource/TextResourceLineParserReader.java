/*
 * Reads a delimited text resource line by line and splits each line into items with the separators
 * from the configuration. The configuration must implement
 * ImportResourceItemSeparatorConfigurable, or initialization fails. locateByRowLine moves the row
 * counter forward to a target row: the row before the data start row, which is read as the header.
 * hasNextColumnData returns the next line that splits into a non-empty array and closes the reader
 * when no lines remain.
 */
package com.belrarix.j2ee.framework.smartdbimport.resource;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.io.file.FileReader;
import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportResourceItemSeparatorConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableConfigurable;

import org.springframework.core.io.Resource;

/**
 * 描述： 
 *  文本资源读行类
 *
 */
public class TextResourceLineParserReader extends AbstractResourceLineReader {

	private FileReader fileReader;
	private String[] separators;
	
	private String[] columnDataArrays = ObjectUtils.EMPTY_STRING_ARRAYS;

	public TextResourceLineParserReader(Resource resource,ImportTableConfigurable importTableConfigurable) {
		super(resource, importTableConfigurable);
	}

	@Override
	protected void initializeResourceLineReader() {
		try {
			this.fileReader = new FileReader(resource.getInputStream(), getCharset());
			// Separators are required. Without them the IllegalArgumentException is caught below,
			// the reader is closed, and the error is rethrown in converted form.
			if(importTableConfigurable instanceof ImportResourceItemSeparatorConfigurable){
				this.separators = ((ImportResourceItemSeparatorConfigurable)importTableConfigurable).getResourceItemSeparators();
			}else{
				throw new IllegalArgumentException("Please provide the text content separator or item range! ");
			}
		} catch (Exception e) {
			close();
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	@Override
	protected String[] doParseColumnNameArrays() {
		if(!locateByRowLine(this.importTableConfigurable.getFileImportDataStartRow() - 1)){
			return ObjectUtils.EMPTY_STRING_ARRAYS;
		}
		return getLineContentItemArrays();
	}

	@Override
	public String[] getColumnDataArrays() {
		return columnDataArrays;
	}

	@Override
	public boolean hasNextColumnData() {
		// This call repeats on every iteration. Once the counter has reached or passed the target
		// row, it returns at once and does nothing.
		locateByRowLine(this.importTableConfigurable.getFileImportDataStartRow() - 1);
		while (hasNextWithRowIndexIncreasement()) {
			columnDataArrays = getLineContentItemArrays();
			if (!TypeChecker.isEmptyStringArrays(columnDataArrays)) {
				return true;
			}
		}
		this.close();
		return false;
	}
	
	private boolean locateByRowLine(int rowNumber){
		// Refuses to move backwards, because the reader only advances.
		if(rowNumber < currentRowIndex){
			return false;
		}else if(rowNumber == currentRowIndex){
			return true;
		}
		
		
		// Each pass advances the counter by one. From 0 with a target of 2, it returns true after
		// two passes. If the lines run out first, the reader is closed.
		while ( hasNextWithRowIndexIncreasement() ) {
			if(currentRowIndex >= rowNumber){
				return true;
			}
		}
		this.close();
		return false;
	}

	/**
	 * 判断是否有下一行数据，同向移动行位置.
	 * @return
	 */
	private boolean hasNextWithRowIndexIncreasement() {
		// The counter grows even when no line remains, so it can end one past the last line.
		boolean moreline = this.fileReader.hasNext();
		++currentRowIndex;
		return moreline;
	}

	/**
	 * 拆分获取行内容项
	 * @return
	 */
	private String[] getLineContentItemArrays() {
		return StringUtils.splitBySeparators(this.fileReader.readLine(), separators);
	}

	@Override
	public void close() {
		try {
			this.fileReader.close();
		} catch (Exception e) {
		}
	}

	public static void main(String[] args) {
	}
}
