/*
 * Checks that an import resource's columns can be matched to the configured table columns and
 * records, per Java field name, the resource column index holding its value. Without a header row,
 * every configured column must supply its own index. With a header row, duplicate header names are
 * reported first and stop validation. Otherwise each configured column name is looked up in the
 * reader's header names, and misses are added as format errors to the executor's shared import
 * result. The reader must have parsed its header before validate runs, and the finished map is
 * what later row processing uses to find each field's cell.
 */
package com.belrarix.j2ee.framework.smartdbimport.support;

import com.belrarix.j2ee.framework.core.utils.CollectionsUtil;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.smartdbimport.SmartResourceImportDatabaseExecutor;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnIndexMapperConfigurable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.springframework.util.Assert;

/**
 * 描述： 
 *  Smart资源导入验证
 *
 */
public class SmartResourceImportFormatGeneralValidator  implements SmartResourceImportFormatValidator {
	
	private SmartResourceImportDatabaseExecutor smartResourceImportDatabaseExecutor;
	/**
	 * Keyed by Java field name. A second column with the same field name overwrites the first
	 * index.
	 */
	private Map<String,Integer> javaFieldIndexOfResourceColumnMapper = null;
	
	public SmartResourceImportFormatGeneralValidator(SmartResourceImportDatabaseExecutor smartResourceImportDatabaseExecutor) {
		this.smartResourceImportDatabaseExecutor = smartResourceImportDatabaseExecutor;
		this.javaFieldIndexOfResourceColumnMapper = new HashMap<String, Integer>();
	}

	@Override
	public boolean validate() {
		System.out.println("validate() called...");
	    // The header flag is the same configuration flag the reader uses, so the header names
	    // consulted below exist only on this branch.
	    if(!containsResouceColumnNamesHeader()){
	    	System.out.println("no contains column name as headers....");
	    	prepareDirectColumnIndexMapper();
	    	return true;
	    }
	    if(!this.checkIfAllColumnNamesUnique()){
	    	return false;
	    }
		return locateIndexOfResourceColumnNamesMapper();
	}

	private void prepareDirectColumnIndexMapper() {
		for (ImportTableColumnConfigurable importTableColumnConfigurable : smartResourceImportDatabaseExecutor.getImportTableConfigurable().getImportTableRealColumnConfigurers()) {
    		if(importTableColumnConfigurable instanceof ImportTableColumnIndexMapperConfigurable){
    			javaFieldIndexOfResourceColumnMapper.put(importTableColumnConfigurable.getJavaFieldName(), ((ImportTableColumnIndexMapperConfigurable) importTableColumnConfigurable).getTableColumnIndex());
    			continue;
    		}
    		// A column without ImportTableColumnIndexMapperConfigurable fails here with Spring's
    		// IllegalArgumentException instead of a recorded format error.
    		Assert.isTrue(false, new StringBuilder("The Table Column [").append(importTableColumnConfigurable.getTableColumnName()).append("] must be implemented ImportTableColumnIndexMapperConfigurable!").toString());
		}
		
	}

	/**
	 * 定位列名称集合在导入资源的索引位置.
	 * @return
	 */
	private boolean locateIndexOfResourceColumnNamesMapper() {
		for (ImportTableColumnConfigurable tableColumn : smartResourceImportDatabaseExecutor.getImportTableConfigurable()
				.getImportTableRealColumnConfigurers()) {
			addIndexOfResourceColumnNameMapper(tableColumn);
		}

		// Returns false if the shared result holds any format error, including errors added before
		// this validator ran.
		return !smartResourceImportDatabaseExecutor.getSmartResourceImportResult().hasImportResourceFormatErrors();
	}

	private void addIndexOfResourceColumnNameMapper(ImportTableColumnConfigurable tableColumn) {
		int columnIndex = -1;
		boolean foundItem = false;
		for (String columName : smartResourceImportDatabaseExecutor
				.getResourceLineReader().getColumnNameArrays()) {
			++columnIndex;
			// The match ignores case and takes the first hit. For example, header [ID, name] maps
			// column NAME to index 1.
			if (StringUtils.equalsIgnoreCase(tableColumn.getTableColumnName(),columName)) {
				javaFieldIndexOfResourceColumnMapper.put(tableColumn.getJavaFieldName(), columnIndex);
				foundItem = true;
				break;
			}
		}
		// A missing column is recorded and the loop continues, so every unmatched column is
		// reported in one pass.
		if(!foundItem){
			smartResourceImportDatabaseExecutor.getSmartResourceImportResult().addImportResourceFormatError(
					SmartResourceImportResult.ErrorInformation.valueOf(new StringBuilder("The table column [").append(tableColumn.getTableColumnName()).append("] cannot find resource column mapper!").toString()
							,SmartResourceImportResult.ErrorType.ColumnNameMissMapper
							,tableColumn.getTableColumnName()));
		}
	}
	
	/**
	 * 检测资源文件中是否存在重复的字段列名称
	 * @return
	 */
	private boolean checkIfAllColumnNamesUnique() {
		// The HashSet keeps one copy of each name returned by getItemsOfOverOccurredCount, so each
		// name is reported once however many times it appears.
		List<String> columNames = new ArrayList<String>(new HashSet<String>(CollectionsUtil.getItemsOfOverOccurredCount(Arrays.asList(smartResourceImportDatabaseExecutor.getResourceLineReader().getColumnNameArrays()), 1)));
		for (String columName : columNames) {
			smartResourceImportDatabaseExecutor.getSmartResourceImportResult().addImportResourceFormatError(
					SmartResourceImportResult.ErrorInformation.valueOf(new StringBuilder("The colum name[").append(columName).append("] is duplicated in file.").toString()
							,SmartResourceImportResult.ErrorType.ColumNameDuplicated
							,columName));
		}
		
		// True only when no name was reported, which lets validate skip the mapping step.
		return TypeChecker.isEmpty(columNames);
	}

	private boolean containsResouceColumnNamesHeader(){
		
	    return smartResourceImportDatabaseExecutor.getImportTableConfigurable().getFileSmartImportSupportType().containsResouceColumnNamesHeader();
    }

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, Integer> getJavaFieldIndexOfResourceColumnMapper() {
		return javaFieldIndexOfResourceColumnMapper;
	}

	public Integer getResourceColumnIndex(String javaFieldName){
		return javaFieldIndexOfResourceColumnMapper.get(javaFieldName);
	}

	
}
