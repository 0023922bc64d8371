/*
 * Imports the lines of a resource into a database table. The reader parses the resource and a
 * format validator checks it; then execute turns each line into an ORM bean, tags it with the
 * batch logger, verifies it and hands it to a pluggable medium executor. A batch logger records
 * the run: it is either set from outside or created from the ORM class's annotation. It is
 * inserted before the first line and updated with counts and an end date after the medium
 * executor's end call. The medium executor must be set before execute, which asserts on it.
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

import org.springframework.util.Assert;

/**
 * <p>
 * SmartResourceImportDatabase implementation of {@link SmartResourceImportDatabase}
 * Please see {@link #execute()} for details
 */
public class SmartResourceImportDatabaseExecutor implements SmartResourceImportDatabase, SmartResourceImportDatabaseAware {

	/**
	 * import result
	 */
	private SmartResourceImportResult smartResourceImportResult;

	/**
	 * target resource line reader
	 */
	private ResourceLineReader resourceLineReader;

	/**
	 * mapping table table column configure
	 */
	private AbstractImportTableConfigurable importTableConfigurable;

	/**
	 * format validator<br>
	 * validata table target resource
	 */
	private SmartResourceImportFormatValidator smartResourceImportFormatValidator;

	/**
	 * build javabean OR OJECT MAP
	 */
	private SmartResourceOrmJavaBeanBuilder smartResourceJavaBeanAssembleBuilder;

	/**
	 * OR OJECT MAP validator
	 */
	private SmartResourceImportJavaBeanVerifiable smartResourceImportJavaBeanVerifiable;

	/**
	 * Counts every line read in execute, valid or not.
	 */
	private int totalImportedDataCount = 0;

	/**
	 * Counts only the lines whose bean passed verification; the difference from the total gives
	 * the error count.
	 */
	private int totalImportedAccurateDataCount = 0;

	private SmartResourceImportDatabaseMediumExecutor executor = null;

	private SmartImportExecuteLoggable smartImportExecuteLoggable;

	public SmartResourceImportDatabaseExecutor(ResourceLineReader resourceLineReader, AbstractImportTableConfigurable importTableConfigurable) {
		super();
		// The validator is created first because the builder and the verifier below both take it
		// as a constructor argument.
		this.smartResourceImportFormatValidator = new SmartResourceImportFormatGeneralValidator(this);
		this.smartResourceImportResult = new SmartResourceImportResult();
		this.resourceLineReader = resourceLineReader;
		this.importTableConfigurable = importTableConfigurable;
		this.smartResourceJavaBeanAssembleBuilder = new SmartResourceOrmJavaBeanBuilder(importTableConfigurable, this.smartResourceImportFormatValidator);
		this.smartResourceImportJavaBeanVerifiable = new SmartResourceImportJavaBeanVerification(this.importTableConfigurable, this.smartResourceImportFormatValidator);
	}

	@Override
	public boolean validateResourceFormat() {
		// The reader parses the resource before the validator runs, so this method can be called
		// before execute.
		this.resourceLineReader.parseResource();
		return this.smartResourceImportFormatValidator.validate();
	}

	/**
	 * sql execute and resource format validate<br>
	 * <br />
	 * <b>Temporary data storage</b> 
	 * 
	 * <br>
	 * <b>import step 
	 * 	<li>1.resource format validate</li>
	 * 	<li>2.java bean reflection</li>
	 * 	<li>3.java bean data validate</li>
	 * 	<li>4.Temporary database orm-assemble</li>
	 * </b>
	 * @return the execute logger of this import batch
	 */
	public SmartImportExecuteLoggable execute() {
		// Fails fast with an IllegalArgumentException before anything is logged or read.
		Assert.notNull(this.executor, "Please provide a sql executor [SmartResourceImportDatabaseORMapExecutor]");
		prepareSmartImportExecuteLoggable();
		Serializable ormapJavaBean;
		// Each bean built from a line must be both Serializable and a
		// SmartTableColumnDataValidationErrorReceiver, or one of the two casts throws
		// ClassCastException.
		while(this.resourceLineReader.hasNextColumnData()) {
			++totalImportedDataCount;
			//导入模板java bean
			ormapJavaBean = (Serializable) this.smartResourceJavaBeanAssembleBuilder.buildByTableRealColumnConfigurers(this.resourceLineReader);
			//添加矩阵虚拟批次标识
			this.smartResourceJavaBeanAssembleBuilder.appendResourceExecuteBatchId(ormapJavaBean, this.smartImportExecuteLoggable);
			//java bean校验
			boolean javaBeanResult = this.smartResourceImportJavaBeanVerifiable.verify(ormapJavaBean);
			//获取自定义的校验后的bean
			ormapJavaBean = this.smartResourceImportJavaBeanVerifiable.getConvertedJavaBean();
			// A line that fails verification is still given its virtual columns and passed to the
			// medium executor; only the accurate counter depends on the result.
			if(javaBeanResult) {//表明验证通过
				++totalImportedAccurateDataCount;
			}
			this.smartResourceJavaBeanAssembleBuilder.appendTableVirtualColumnInformations(ormapJavaBean, this.resourceLineReader);
			//执行相应阶段的sql操作
			this.executor.execute(this.smartImportExecuteLoggable, (SmartTableColumnDataValidationErrorReceiver)ormapJavaBean);
		}
		// end and the logger update run only after the reader reports no more column data.
		this.executor.end(this.smartImportExecuteLoggable);
		endSmartImportExecuteLoggable();
		return this.smartImportExecuteLoggable;
	}

	/**
	 * The first getter call creates or returns the batch logger, so the logger exists before it is
	 * inserted through the medium executor.
	 */
	private void prepareSmartImportExecuteLoggable() {
		getSmartImportExecuteLoggable().prepare(this.importTableConfigurable);
		getSmartImportExecuteLoggable().prepare(this.smartResourceImportFormatValidator);
		executor.insert(getSmartImportExecuteLoggable());
	}

	@SuppressWarnings("unchecked")
	private SmartImportExecuteLoggable getSmartImportExecuteLoggable() {
		// A logger set through the setter takes precedence and skips the reflective creation
		// below.
		if(!TypeChecker.isNull(this.smartImportExecuteLoggable)) {//自定义smart execute日志记录工具
			return this.smartImportExecuteLoggable;
		}
		try {
			Class ormJavaBean = Class.forName(this.importTableConfigurable.getOrmapJavaClassName());
			// The ORM class named by the table configuration must carry
			// SmartImportResourceExecuteBatchLogger, whose value is the logger class instantiated
			// here. Without the annotation, getAnnotation returns null and the value() call throws
			// NullPointerException. The new logger is cached in the field for later calls.
			this.smartImportExecuteLoggable = (SmartImportExecuteLoggable)ConstructorUtils.newInstance(((SmartImportResourceExecuteBatchLogger)ormJavaBean.getAnnotation(SmartImportResourceExecuteBatchLogger.class)).value());
			return this.smartImportExecuteLoggable;
		} catch (ClassNotFoundException e) {
			// A missing ORM class is rethrown as the framework's unchecked base exception.
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	private void endSmartImportExecuteLoggable() {
		this.smartImportExecuteLoggable.setTotalImportCount(totalImportedDataCount);
		this.smartImportExecuteLoggable.setTotalImportAccurateCount(totalImportedAccurateDataCount);
		// For example, 10 lines read with 7 verified gives a total of 10, an accurate count of 7
		// and a first import error count of 3.
		this.smartImportExecuteLoggable.setTotalFirstImportErrorCount(totalImportedDataCount - totalImportedAccurateDataCount);//设置第一次导入错误数量
		this.smartImportExecuteLoggable.setFileImportEndDate(DateTimeUtils.getCurrentDate());
		// The logger row inserted in prepare is updated here with the final counts and the end
		// date.
		this.executor.update(this.smartImportExecuteLoggable);
	}

	@Override
	public SmartResourceImportResult getSmartResourceImportResult() {
		return this.smartResourceImportResult;
	}

	@Override
	public ResourceLineReader getResourceLineReader() {
		return this.resourceLineReader;
	}

	@Override
	public AbstractImportTableConfigurable getImportTableConfigurable() {
		return this.importTableConfigurable;
	}

	public static void main(String[] args) {
	}

	@Override
	public void setSmartResourceImportDatabaseMediumExecutor(SmartResourceImportDatabaseMediumExecutor executor) {
		this.executor = executor;
	}

	@Override
	public void setSmartImportExecuteLoggable(SmartImportExecuteLoggable smartImportExecuteLoggable) {
		this.smartImportExecuteLoggable = smartImportExecuteLoggable;
	}
}
