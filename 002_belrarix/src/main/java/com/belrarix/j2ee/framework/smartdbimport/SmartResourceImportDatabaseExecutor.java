/*
 * Imports the rows of one resource into the database. A line reader supplies each row, a builder
 * turns it into a bean, a verifier checks and converts it, and a pluggable medium executor writes
 * it. The constructor creates one format validator and shares it with the builder and the
 * verifier. The medium executor must be set before execute(). execute() first inserts a batch log
 * entry, then streams the rows, and finally stores the counts and end time on that entry and
 * returns it.
 */
package com.belrarix.j2ee.framework.smartdbimport;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.core.utils.DateTimeUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.smartdbimport.annotation.SmartImportResourceExecuteBatchLogger;
import com.belrarix.j2ee.framework.smartdbimport.configurer.AbstractImportTableConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.error.SmartTableColumnDataValidationErrorReceiver;
import com.belrarix.j2ee.framework.smartdbimport.execute.SmartResourceImportDatabaseMediumExecutor;
import com.belrarix.j2ee.framework.smartdbimport.execute.logger.SmartImportExecuteLoggable;
import com.belrarix.j2ee.framework.smartdbimport.resource.ResourceLineReader;
import com.belrarix.j2ee.framework.smartdbimport.support.SmartResourceImportFormatGeneralValidator;
import com.belrarix.j2ee.framework.smartdbimport.support.SmartResourceImportFormatValidator;
import com.belrarix.j2ee.framework.smartdbimport.support.SmartResourceImportJavaBeanVerifiable;
import com.belrarix.j2ee.framework.smartdbimport.support.SmartResourceImportJavaBeanVerification;
import com.belrarix.j2ee.framework.smartdbimport.support.SmartResourceImportResult;
import com.belrarix.j2ee.framework.smartdbimport.support.SmartResourceOrmJavaBeanBuilder;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.springframework.util.Assert;

public class SmartResourceImportDatabaseExecutor 
	implements SmartResourceImportDatabase,
		SmartResourceImportDatabaseAware
	{
	
	/**
	 * Created once per executor and returned by getSmartResourceImportResult.
	 */
	private SmartResourceImportResult smartResourceImportResult ;
		
	private ResourceLineReader resourceLineReader ;
		
	private AbstractImportTableConfigurable importTableConfigurable ;
	
	private SmartResourceImportFormatValidator smartResourceImportFormatValidator ;
	
	private SmartResourceOrmJavaBeanBuilder smartResourceJavaBeanAssembleBuilder ;
	
	private SmartResourceImportJavaBeanVerifiable smartResourceImportJavaBeanVerifiable ;
	
	/**
	 * Never reset, so calling execute() twice on one instance adds the second run onto the first
	 * run's totals.
	 */
	private int totalImportedDataCount = 0;
	
	private int totalImportedAccurateDataCount = 0 ;
	
	/**
	 * Stays null until setSmartResourceImportDatabaseMediumExecutor is called; execute() asserts
	 * on it.
	 */
	private SmartResourceImportDatabaseMediumExecutor executor = null ;
	
	/**
	 * Either supplied through the setter or created lazily by getSmartImportExecuteLoggable.
	 */
	private SmartImportExecuteLoggable smartImportExecuteLoggable;
	
	/**
	 * 默认使用SmartResourceImportFormatGeneralValidator验证器
	 */
	public SmartResourceImportDatabaseExecutor(
			final ResourceLineReader resourceLineReader, 
			final AbstractImportTableConfigurable importTableConfigurable){
		// The validator is built first because the builder and the verifier below both take it as
		// a constructor argument.
		smartResourceImportFormatValidator = new SmartResourceImportFormatGeneralValidator(this);
		smartResourceImportResult=new SmartResourceImportResult();
		this.resourceLineReader = resourceLineReader ;
		this.importTableConfigurable = importTableConfigurable ;
		smartResourceJavaBeanAssembleBuilder = new SmartResourceOrmJavaBeanBuilder(importTableConfigurable,smartResourceImportFormatValidator);
		smartResourceImportJavaBeanVerifiable = new SmartResourceImportJavaBeanVerification(this.importTableConfigurable,this.smartResourceImportFormatValidator);
	}
	
	/**
	 * The reader must parse the resource before the shared validator can judge it; the method
	 * returns the validator's verdict.
	 */
	public boolean validateResourceFormat(){
		resourceLineReader.parseResource();
		return smartResourceImportFormatValidator.validate();
	}

	public SmartImportExecuteLoggable execute() {
		// Spring's Assert throws IllegalArgumentException with this message when no medium
		// executor was set.
		Assert.notNull(executor,"Please provide a sql executor [SmartResourceImportDatabaseORMapExecutor]");
		// The log entry is inserted before any row, so each bean can carry that entry's batch id.
		prepareSmartImportExecuteLoggable();
		while(resourceLineReader.hasNextColumnData()){
			//统计导入数据总数
			totalImportedDataCount ++ ;
			//1 构建java bean, 并附加该次执行的批次号
			Serializable ormapJavaBean = (Serializable) smartResourceJavaBeanAssembleBuilder.buildByTableRealColumnConfigurers(resourceLineReader);
			smartResourceJavaBeanAssembleBuilder.appendResourceExecuteBatchId(ormapJavaBean,smartImportExecuteLoggable);
			//2 校验
			boolean javaBeanResult = smartResourceImportJavaBeanVerifiable.verify(ormapJavaBean);
			// The verifier's converted bean replaces the built one whether or not verification
			// passed, so the later steps see converted values.
			ormapJavaBean = smartResourceImportJavaBeanVerifiable.getConvertedJavaBean();
			// Only passing rows count as accurate; failing rows still go on to the SQL executor
			// below.
			if(javaBeanResult){
				totalImportedAccurateDataCount ++ ;
			}
			//3 为java bean附加虚拟的excel数据内容
			smartResourceJavaBeanAssembleBuilder.appendTableVirtualColumnInformations(ormapJavaBean,resourceLineReader);
			//4 执行sql
			executor.execute(smartImportExecuteLoggable,(SmartTableColumnDataValidationErrorReceiver)ormapJavaBean);
		}
		// Runs once after the last row and before the final counts are written to the log entry.
		executor.end(smartImportExecuteLoggable);
		endSmartImportExecuteLoggable();
		return smartImportExecuteLoggable;
	}

	/**
	 * The log entry is prepared from the table configuration, then from the validator, and only
	 * then inserted.
	 */
	private void prepareSmartImportExecuteLoggable() {
		//prepare loggable import table configurable
		getSmartImportExecuteLoggable().prepare(importTableConfigurable);
		//prepare loggable import style
		getSmartImportExecuteLoggable().prepare(smartResourceImportFormatValidator);
		//insert loggable info to database
		executor.insert(getSmartImportExecuteLoggable());
	}
	
	/**
	 * Returns the set log entry if there is one; otherwise it instantiates the class named by the
	 * SmartImportResourceExecuteBatchLogger annotation on the configured ORM bean class. That
	 * class must carry the annotation. A ClassNotFoundException is rethrown as the framework's
	 * base exception.
	 */
	private SmartImportExecuteLoggable getSmartImportExecuteLoggable(){
		System.out.println("smartImportExecuteLoggable ============= "+ToStringBuilder.reflectionToString(smartImportExecuteLoggable));
		if( ! TypeChecker.isNull(smartImportExecuteLoggable)){
			return smartImportExecuteLoggable ;
		}else{
		   try {
			   Class<?> ormJavaBean = Class.forName(importTableConfigurable.getOrmapJavaClassName());
			   smartImportExecuteLoggable = (SmartImportExecuteLoggable) 
					   ConstructorUtils.newInstance(ormJavaBean.getAnnotation(SmartImportResourceExecuteBatchLogger.class).value());
			   return smartImportExecuteLoggable ;
		   } catch (ClassNotFoundException e) {
			   throw ExceptionUtils.convertThrowableToBaseException(e);
		   }
		}
	}
	
	private void endSmartImportExecuteLoggable() {
		smartImportExecuteLoggable.setTotalImportCount(totalImportedDataCount);
		smartImportExecuteLoggable.setTotalImportAccurateCount(totalImportedAccurateDataCount);
		// For example, 10 rows with 7 verified gives 3 first-import errors.
		smartImportExecuteLoggable.setTotalFirstImportErrorCount( totalImportedDataCount - totalImportedAccurateDataCount );
		smartImportExecuteLoggable.setFileImportEndDate(DateTimeUtils.getCurrentDate());
		executor.update(smartImportExecuteLoggable);
	}

	@Override
	public SmartResourceImportResult getSmartResourceImportResult() {
		return smartResourceImportResult;
	}

	@Override
	public ResourceLineReader getResourceLineReader() {
		return resourceLineReader ;
	}

	@Override
	public AbstractImportTableConfigurable getImportTableConfigurable() {
		return importTableConfigurable ;
	}
	
	public static void main(String[] args) {
	}

	@Override
	public void setSmartResourceImportDatabaseMediumExecutor(
			SmartResourceImportDatabaseMediumExecutor executor) {
		// Must be called before execute().
		this.executor = executor ;
	}

	public void setSmartImportExecuteLoggable(SmartImportExecuteLoggable smartImportExecuteLoggable) {
		this.smartImportExecuteLoggable = smartImportExecuteLoggable;
	}
	
}
