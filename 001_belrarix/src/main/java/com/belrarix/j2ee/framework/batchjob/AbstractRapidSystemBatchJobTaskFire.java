/*
 * Runs one pass over the unprocessed tasks for a funcType and subFuncType pair. execute fetches
 * the tasks, then for each one stamps its start data, claims it through a conditional database
 * update, runs the subclass's doExecuteJob, and writes the outcome back. Each pass resets a
 * counter of network-disconnect failures, and the pass stops once that counter exceeds five. The
 * counter is an instance field, so it is shared by every execute call on the same instance.
 * saveSystemJobResourceAsLog is a helper for subclasses that writes task content to a file in date
 * and module folders under a root path taken from a system property.
 */
package com.belrarix.j2ee.framework.batchjob;

import com.belrarix.j2ee.framework.batchjob.constants.RapidSystemBatchJobTaskConstants;
import com.belrarix.j2ee.framework.batchjob.constants.RapidSystemBatchJobTaskStatus;
import com.belrarix.j2ee.framework.batchjob.domain.SystemBatchJobTask;
import com.belrarix.j2ee.framework.batchjob.persistence.RapidSystemBatchJobTaskMapper;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.exception.NetworkDisconnectSystemException;
import com.belrarix.j2ee.framework.core.io.file.FileWriter;
import com.belrarix.j2ee.framework.core.utils.DateTimeUtils;
import com.belrarix.j2ee.framework.core.utils.FileUtils;
import com.belrarix.j2ee.framework.core.utils.IPAddressUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.core.utils.support.DateTimeFormat;
import com.belrarix.j2ee.framework.orm.medium.MediumSessionMapperOperations;

import java.io.File;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * <p>通过定义如下字段来区分不同类别的Task工作。</p>
 * <p>system_batch_job_task.funcType/system_batch_job_task.subFuncType</p>
 * <p>定义了任务处理的基本过程。通过向执行该任务的doExecuteJob方法传递任务来执行实际的业务处理过程。</p>
 * <p>1.<strong>根据条件查询出需要执行的Task。</strong></p>
 * <p>2.<strong>设定Task执行的过程信息。</strong></p>
 * <p>3.<strong>处理任务执行结果，记录错误信息</strong></p>
 * 
 *
 */
public abstract class AbstractRapidSystemBatchJobTaskFire implements RapidSystemBatchJobTaskConstants{
	private Log log = LogFactory.getLog(AbstractRapidSystemBatchJobTaskFire.class);

	//每次执行中的连线错误计数
	private int connectionErrorCount;
	
	/**
	 * Injected by Spring: the qualified session mapper saves each task at the end of its run, and
	 * the batch mapper reads pending tasks and performs the claim update.
	 */
	@Autowired
	@Qualifier("RapidBatchJob_SessionMapper")
	private MediumSessionMapperOperations mediumSessionMapperOperations;
	@Autowired
	private RapidSystemBatchJobTaskMapper systemJobLogBatchMapper;
	
	//定义这个系统批量任务监听者的类型
	private String funcType;
	/**
	 * Passed unchanged, even when null, to the pending-task query and to the folder path built in
	 * saveSystemJobResourceAsLog.
	 */
	private String subFuncType;
	
	/**
	 * 
	 * @param funcType:工作业务类型.
	 * @param subFuncType:工作子类型用来区别,Null代表全部
	 */
	public AbstractRapidSystemBatchJobTaskFire(String funcType,String subFuncType){
		this.funcType = funcType;
		this.subFuncType = subFuncType;
	}
	
	/**
	 * 查询出需要处理的任务，子类可以重写。
	 */
	protected List<SystemBatchJobTask> getSystemJobLogsUnprocessed(String funcType, String subFuncType){
		// execute calls this once per pass. Overriding it changes which tasks are picked up
		// without changing how they are run.
		return systemJobLogBatchMapper.getSystemJobLogsUnprocessed(funcType,subFuncType);
	}
	
	/**
	 * 执行一次所有未处理的任务，连线错误过多时提前停止。
	 */
	public void execute(){
		//初始化每次执行共享的计数器
		startConnectionErrorCount();
		
		//1.根据条件查询出需要执行的Task。
		List<SystemBatchJobTask> systemJobLogs = getSystemJobLogsUnprocessed(funcType,subFuncType);
		// With no tasks, the pass ends here and writes nothing to the database.
		if(TypeChecker.isEmpty(systemJobLogs)){
			return;
		}
		
		//2.处理每一个任务
		for(SystemBatchJobTask systemJobLog : systemJobLogs){
			//检查连线错误计数是否超出阀值
			if(isSystemJobTerminatedByConnectionError()){
				// The check runs before each task, so the task that pushes the count past five
				// still finishes. After six disconnect failures, the next task and every task
				// after it are left untouched in this pass.
				return;
			}
			//对于单个任务执行实际的工作
			executeJobWithCheckRunable(systemJobLog);
		}
				
	}
	
	/**
	 * 初始化每次处理时候的计算器
	 */
	private void startConnectionErrorCount(){
		connectionErrorCount = 0;
	}
	
	/**
	 * 如果发现错误超出指定的范围，则停止当前工作，等待下个时间继续执行
	 * @return
	 */
	private boolean isSystemJobTerminatedByConnectionError(){
		// The threshold is strict: five failures still let the next task run, and six stop the
		// pass.
		if(connectionErrorCount > 5){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 先抢占任务，成功后执行，并在结束时更新任务的处理结果。
	 */
	private void executeJobWithCheckRunable(final SystemBatchJobTask systemJobLog){
		// Preparation and claim share this try. A failure here returns before the second try
		// starts, so the end update never runs and the start fields set in memory are not saved by
		// this method.
		try{
			log.info("executeJobWithCheckRunable SystemJobLog:" + systemJobLog + " in thread " + Thread.currentThread().getId());
			//设定Task执行的过程信息
			prepareSystemJobLogForStart(systemJobLog);
			
			// Any count other than exactly one row means the claim failed. The task is skipped,
			// and its end state is not written.
			if(!isSystemJobCanBeRunable(systemJobLog)) {
				log.info("executeJob has been executed SystemJobLog:" + systemJobLog + " in thread " + Thread.currentThread().getId());
				return ;
			}
		}catch(Throwable ep){
			log.error("isSystemJobCanBeRunable error!!!! SystemJobLog:" + systemJobLog,ep );
			return;
		}
		try{
			//使用子类覆盖的方法进行实际工作的执行。
			log.info("executeJob is being processed SystemJobLog:" + systemJobLog + " in thread " + Thread.currentThread().getId());
			// Runs only after a successful claim. Whatever the outcome, the finally block records
			// the end date and saves the task.
			doExecuteJob(systemJobLog);
		}catch(NetworkDisconnectSystemException networkDisconnectSystemException){
			log.error("executeJob error in process!  SystemJobLog:" + systemJobLog + 
					" in thread " + Thread.currentThread().getId(),networkDisconnectSystemException);
			//如果是网络错误，则需要终止列表中的其他需要执行的工作，等待下个时间继续执行
			connectionErrorCount++;
			// A disconnect failure adds to the pass counter and marks the task ERROR. It keeps any
			// response code and message the subclass already set, and stores the stack trace
			// trimmed to the 2500 limit with a ... marker.
			systemJobLog.setJobStatus(RapidSystemBatchJobTaskStatus.ERROR.getStatus());
			//只能够保存2.5K以内的错误信息
			systemJobLog.setJobExpErrorReason(
					StringUtils.getStringContextWithinLength(ExceptionUtils.printThrowableStack(networkDisconnectSystemException), 2.5, 2500, "..."));
		}catch(Throwable ep){
			// Any other failure leaves the counter alone. It marks the task ERROR and blanks the
			// response code and message, so a partial send or receive result is not saved next to
			// the error.
			log.error("executeJob error in process!  SystemJobLog:" + systemJobLog + " in thread " + Thread.currentThread().getId(),ep);
			//一般错误，可以认为是需要终止操作。
			systemJobLog.setJobStatus(RapidSystemBatchJobTaskStatus.ERROR.getStatus());
			//如果有send与receive的响应信息，则需要清空
			systemJobLog.setJobResponseCode("");
			systemJobLog.setJobResponseMessage("");
			//设置错误的原因
			// 只能够保存2.5K以内的错误信息
			systemJobLog.setJobExpErrorReason(
					StringUtils.getStringContextWithinLength(ExceptionUtils.printThrowableStack(ep), 2.5, 2500, "..."));
		}finally{
			// On success, the status is whatever doExecuteJob left, which is Processing unless the
			// subclass changed it.
			updateSystemJobLogForEnd(systemJobLog);
		}
	}
	
	
	/**
	 * 子类覆盖改方法
	 * 处理实际的业务操作。
	 * @param systemJobLog
	 * @throws Throwable
	 */
	protected abstract void doExecuteJob(SystemBatchJobTask systemJobLog) throws Throwable;
	
	/**
	 * 设定Task开始执行的过程信息。
	 */
	private void prepareSystemJobLogForStart(SystemBatchJobTask systemJobLog){
		
		// The server IP, Processing status, start time, execution count and cleared error reason
		// are all set in memory before isSystemJobCanBeRunable hands the task to the claim update.
		systemJobLog.setJobProcessServer(IPAddressUtils.getLocalHostIP());
		systemJobLog.setJobStatus(RapidSystemBatchJobTaskStatus.Processing.getStatus());
		systemJobLog.setJobStartDate(DateTimeUtils.getCurrentDate());
		// The count goes up on every attempt, for example from 2 to 3, even when the claim that
		// follows fails.
		systemJobLog.setJobExecCount(systemJobLog.getJobExecCount() + 1);
		systemJobLog.setJobExpErrorReason("");
	}
	
	private void updateSystemJobLogForEnd(SystemBatchJobTask systemJobLog){
		//更新完成后的处理信息
		systemJobLog.setJobEndDate(DateTimeUtils.getCurrentDate());
		// Saves the whole task, including the status and error reason set by the catch blocks. An
		// exception here escapes executeJobWithCheckRunable and also ends the execute loop.
		mediumSessionMapperOperations.update(systemJobLog);
		
		log.info("executeJob is processed SystemJobLog:" + systemJobLog + " in thread " + Thread.currentThread().getId());
	}
	
	/**
	 * 更新结果为1时表示可以执行该任务。
	 */
	private boolean isSystemJobCanBeRunable(SystemBatchJobTask systemJobLog){
		if(systemJobLogBatchMapper.updateSystemJobLogForStartJob(systemJobLog) == 1){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 将任务的资源内容保存为日志文件。
	 * @param fileIndicator
	 * @param systemJobLog
	 * @param resourceContent
	 * @param charset
	 * @return 相对于日志根目录的路径，未配置日志路径时为空
	 */
	public final String saveSystemJobResourceAsLog(String fileIndicator,SystemBatchJobTask systemJobLog,String resourceContent,String charset){
		/**按照指定的配置来设置log的路径信息*/
		String mainFolder = getSystemBatchJobLogPath(SystemBatchJobTask.class.getName());
		// When getSystemBatchJobLogPath gives an empty path, nothing is written and the method
		// returns an empty string.
		if(TypeChecker.isEmpty(mainFolder)){
			log.info("No log SystemBatchJobTasksFireService!");
			return "";
		}else{
			/**按照模块归档*/
			//产生子文件路径
			String targetFolder = FileUtils.getFullFilePathName(mainFolder, DateTimeUtils.convertDateToWeb(systemJobLog.getCreateDate(), DateTimeFormat.YYYY_MM_DD));
			// Nests the folders as root, then the task's create date in YYYY_MM_DD form, then
			// funcType, then subFuncType, so each module and submodule gets its own folder per
			// day.
			targetFolder = FileUtils.getFullFilePathName(
					//模块/子模块
					FileUtils.getFullFilePathName(targetFolder,funcType), 
					subFuncType);
			/**创建目录**/
			FileUtils.makeDir(targetFolder);
			// The file name is the task's reference numbers combined by getStringBunch with '-',
			// then '-', the indicator and the .data suffix.
			File file = new File(targetFolder,StringUtils.getStringBunch(systemJobLog.getJobReferNos(), "-") + "-" +fileIndicator + ".data");
			/**把内容保存起来以便于查看*/
			log.info("SaveSystemJobResourceAsLog Charset:" + charset + " / " + systemJobLog + " in thread " + this.getClass().getName());
			// Writes the content in the caller's charset, then flushes and closes the writer
			// before the path is worked out.
			FileWriter fileWriter = new FileWriter(file,charset);
			fileWriter.write(resourceContent);
			fileWriter.flush();
			fileWriter.close();
			
			// The returned value is the file's absolute path with the root folder's absolute path
			// removed: root /logs and file /logs/x/a.data give /x/a.data.
			log.info("System Job Resource Log:" + file.getAbsolutePath());
			
			//返回相对于日志根目录的路径
			return StringUtils.substringAfter(fileWriter.getFile().getAbsolutePath(),new File(mainFolder).getAbsolutePath());
		}
	}

	/**
	 * Ignores categoryName and reads the RapidBatchJob.ResourceLog.Path system property. A
	 * subclass can override this to choose a path per category.
	 */
	protected String getSystemBatchJobLogPath(String categoryName){
		return System.getProperty("RapidBatchJob.ResourceLog.Path");
	}
}
