/*
 * Enumerates the lifecycle states of a batch job task; each state carries a short four-letter
 * code, which getStatus returns for storage or queries.
 */
package com.belrarix.j2ee.framework.batchjob.constants;

/**
 * 记录批量工作任务不同的执行状态(如:未准备,处理中,处理完成)
 * <p/>
 */
public enum RapidSystemBatchJobTaskStatus {
	UnReady("UNRD", "未准备"), UnProcessed("UNPC", "可处理"), Processing("PCNG", "处理中..."), Success("SUCC", "成功"), FAILURE("FAIL", "业务失败"), ERROR("ERRO", "系统Exp"), Cancel("CANL", "Cancel");

	RapidSystemBatchJobTaskStatus(String status, String desc) {
		this.status = status;
	}

	private String status;

	public String getStatus() {
		return status;
	}
}
