/*
 * Reads a delimited text resource line by line, splitting each line by the separators from the
 * table configuration. That configuration must implement ImportResourceItemSeparatorConfigurable,
 * or initialization fails. currentRowIndex counts the hasNext checks made on the FileReader, and
 * locateByRowLine advances it to a target index. The header sits at the index one before the
 * configured data start row. Data reading first positions at that index, then returns the
 * following lines, skips empty ones, and closes the reader at the end.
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
 * 文本类型的readlineparser (.txt, .csv)锁定指定行位置
 * 默认跳过空行
 */
public class TextResourceLineParserReader extends AbstractResourceLineReader {

	private FileReader fileReader ;
	
	private String[] separators ;
	
	private String[] columnDataArrays = ObjectUtils.EMPTY_STRING_ARRAYS ;
	
	
	public TextResourceLineParserReader(Resource resource,ImportTableConfigurable importTableConfigurable) {
		super(resource,importTableConfigurable);
	}

	@Override
	protected void initializeResourceLineReader() {
		try{
			fileReader = new FileReader(resource.getInputStream(),getCharset());
			if(importTableConfigurable instanceof ImportResourceItemSeparatorConfigurable){
				separators = ((ImportResourceItemSeparatorConfigurable)importTableConfigurable).getResourceItemSeparators();
			}else{
				// Thrown inside the try, so it is converted and preceded by close() like any other
				// initialization failure.
				throw new IllegalArgumentException("Please provide the text content separator or item range! ");
			}
		}catch(Exception e){
			close();
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	@Override
	protected String[] doParseColumnNameArrays() {
		// For example, a data start row of 3 targets index 2. An empty array comes back if the
		// reader is already past that index or the file ends first.
		if(!locateByRowLine(importTableConfigurable.getFileImportDataStartRow()-1)){
			return ObjectUtils.EMPTY_STRING_ARRAYS ;
		}else{
			return getLineContentItemArrays();
		}
	}

	@Override
	public String[] getColumnDataArrays() {
		return columnDataArrays;
	}

	@Override
	public boolean hasNextColumnData() {
		// The first call moves to the header index; on later calls the index is already past it,
		// so locateByRowLine returns false without reading.
		locateByRowLine(importTableConfigurable.getFileImportDataStartRow() - 1);
		while(true){
			if(!hasNextWithRowIndexIncreasement()){
				close();
				return false ;
			}else{
				columnDataArrays = getLineContentItemArrays();
				if(TypeChecker.isEmptyStringArrays(columnDataArrays)){
					continue;
				}else{
					return true;
				}
			}
		}
	}
	
	/**
	 * 定位到指定的行号, 已越过该行或文件结束时返回false
	 * @param rowNumber
	 * @return
	 */
	private boolean locateByRowLine(int rowNumber){
		// Returns false without moving when the target is already behind. Otherwise it consumes
		// lines until the index reaches the target, and returns false and closes if the file ends
		// first.
		if(rowNumber < currentRowIndex){
			return false ;
		}else if(rowNumber == currentRowIndex){
			return true ;
		}else{
			while(true){
				if(!hasNextWithRowIndexIncreasement()){
					close();
					return false ;
				}else if(currentRowIndex < rowNumber){
					continue;
				}else{
					return true;
				}
			}
		}
	}
	
	private boolean hasNextWithRowIndexIncreasement(){
		boolean moreline =  fileReader.hasNext();
		// The index rises even when no line remains, so at the end it is one past the last line.
		currentRowIndex++;
		return moreline;
	}
	
	private String[] getLineContentItemArrays(){
		// Reads the line whose presence the preceding hasNext check reported.
		return StringUtils.splitBySeparators(fileReader.readLine(),separators);
	}

	@Override
	public void close() {
		try{
			fileReader.close();
		}catch(Exception e){
		}
	}
	
	
	
	public static void main(String[] args){
	}
	
}
