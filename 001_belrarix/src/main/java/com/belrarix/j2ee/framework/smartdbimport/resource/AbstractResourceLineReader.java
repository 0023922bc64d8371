/*
 * Reads a resource as rows of string cells, for subclasses that know one concrete format. It holds
 * the resource, the import configuration and a row counter that subclasses advance as they consume
 * rows. Callers run parseResource once: it opens the source through the subclass hook and then, if
 * the configured import type declares a header, stores the header names the subclass parses.
 * getRowLineNumber reports the counter, and getCharset supplies the encoding both subclasses open
 * their source with.
 */
package com.belrarix.j2ee.framework.smartdbimport.resource;

import com.belrarix.j2ee.framework.core.charset.Charset;
import com.belrarix.j2ee.framework.core.charset.Charsets;
import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportResourceEncodeConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableConfigurable;

import java.io.File;

import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

/**
 * 描述： 
 *  抽象资源读取行处理类
 *
 */
public abstract class AbstractResourceLineReader implements ResourceLineReader {

	protected Resource resource;
	protected ImportTableConfigurable importTableConfigurable;

	/**
	 * Starts at 0 and only grows; subclasses step it while skipping header rows and reading data
	 * rows.
	 */
	protected int currentRowIndex;
	
	/**
	 * Stays an empty array when the configuration declares no header row.
	 */
	private String[] columnNameArrays = ObjectUtils.EMPTY_STRING_ARRAYS;

	public AbstractResourceLineReader(Resource resource, ImportTableConfigurable importTableConfigurable) {
		super();
		this.resource = resource;
		this.importTableConfigurable = importTableConfigurable;
		this.currentRowIndex = 0;
	}

	public AbstractResourceLineReader(File file, ImportTableConfigurable importTableConfigurable) {
		super();
		this.resource = new FileSystemResource(file);
		this.importTableConfigurable = importTableConfigurable;
		this.currentRowIndex = 0;
	}

	/**
	 * The order is required: the header can only be parsed after initializeResourceLineReader has
	 * opened the source.
	 */
	public final void parseResource(){
		initializeResourceLineReader();
		if(containsResouceColumnNamesHeader()){
			this.columnNameArrays = doParseColumnNameArrays();
		}
	}

	/**
	 * 初始化资源读取类
	 */
	protected abstract void initializeResourceLineReader();
	
	/**
	 * 解析第一行(表头)字段列，即实际资源数据的字段名
	 * @return
	 */
	protected abstract String[] doParseColumnNameArrays();
	
	
	protected final void increaseCurrentRowIndex(){
		++this.currentRowIndex;
	}
	
	/**
	 * 判断第一行数据是否是字段标题列
	 * true - 包含
	 * false - 不包含
	 * @return
	 */
	protected final  boolean containsResouceColumnNamesHeader(){
		// Both this reader and the format validator consult this same flag, so they agree on
		// whether header names exist.
		return this.importTableConfigurable.getFileSmartImportSupportType().containsResouceColumnNamesHeader();
	}
	
	
	/* (non-Javadoc)
	 * @see com.belrarix.j2ee.framework.smartdbimport.resource.ResourceLineReader#getColumnNameArrays()
	 */
	@Override
	public String[] getColumnNameArrays() {
		return this.columnNameArrays;
	}
	
	
	public int getRowLineNumber(){
		return this.currentRowIndex;
	}


	/**
	 * Uses the encoding from configurations that implement ImportResourceEncodeConfigurable; any
	 * other configuration gets the charset registered under the name "chinese".
	 */
	protected Charset getCharset(){
		if(importTableConfigurable instanceof ImportResourceEncodeConfigurable){
			return Charsets.getCharsetInstance(((ImportResourceEncodeConfigurable)importTableConfigurable).getEncoding());
		}
		return Charsets.getCharsetInstance("chinese");
	}

}
