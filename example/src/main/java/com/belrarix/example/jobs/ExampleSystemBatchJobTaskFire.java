package com.belrarix.example.jobs;

import com.belrarix.j2ee.framework.batchjob.AbstractRapidSystemBatchJobTaskFire;
import com.belrarix.j2ee.framework.batchjob.constants.RapidSystemBatchJobTaskStatus;
import com.belrarix.j2ee.framework.batchjob.domain.SystemBatchJobTask;

/**
 * The example's batch job: runs the tasks of FUNC_TYPE EXAMPLE in SYSTEM_BATCH_JOB_TASK and marks them done.
 */
public class ExampleSystemBatchJobTaskFire extends AbstractRapidSystemBatchJobTaskFire {

	public ExampleSystemBatchJobTaskFire() {
		super("EXAMPLE", null);
	}

	@Override
	protected void doExecuteJob(SystemBatchJobTask task) throws Throwable {
		task.setJobStatus(RapidSystemBatchJobTaskStatus.Success.getStatus());
		task.setJobResponseCode("0");
		task.setJobResponseMessage("done " + task.getJobReferNo());
	}
}
