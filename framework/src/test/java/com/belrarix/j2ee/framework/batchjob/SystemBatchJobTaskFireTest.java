/*
 * Runs the batch-job context with a test fire for a unique FUNC_TYPE. It checks that unprocessed
 * tasks are picked up on schedule, run, and stored with status, response code, execution count,
 * error reason, server and start date. It also checks that a task read as unprocessed but already
 * taken in the database is skipped. The static executed list is shared by the Spring-built fire
 * bean and the test; each test clears it, gets a fresh context, and deletes its FUNC_TYPE rows at
 * the end.
 */
package com.belrarix.j2ee.framework.batchjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrarix.j2ee.framework.batchjob.domain.SystemBatchJobTask;
import com.belrarix.j2ee.framework.batchjob.service.RapidSystemBatchJobTasksService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Tasks in SYSTEM_BATCH_JOB_TASK are picked up on a Quartz schedule, run and stored with their result.
 */
public class SystemBatchJobTaskFireTest {

	/**
	 * A nanoTime suffix limits the test's queries and its final delete to rows of this run.
	 */
	static final String FUNC_TYPE = "JSI_ORDER_" + System.nanoTime();

	/**
	 * Copy-on-write, because the schedule's threads add to it while the test reads it.
	 */
	static final List<String> executed = new CopyOnWriteArrayList<String>();

	public static class OrderTaskFire extends AbstractRapidSystemBatchJobTaskFire {

		/**
		 * When set, these tasks replace the database read, so a test can hand the fire an outdated
		 * copy of a task.
		 */
		List<SystemBatchJobTask> staleTasks;

		public OrderTaskFire() {
			super(FUNC_TYPE, null);
		}

		@Override
		protected List<SystemBatchJobTask> getSystemJobLogsUnprocessed(String funcType, String subFuncType) {
			// A null field falls back to the normal read of unprocessed tasks.
			return staleTasks != null ? staleTasks : super.getSystemJobLogsUnprocessed(funcType, subFuncType);
		}

		@Override
		protected void doExecuteJob(SystemBatchJobTask task) throws Throwable {
			executed.add(task.getJobReferNo());
			// ORD-BAD throws; the stored row is expected to end as ERRO, with the message in
			// JOB_EXP_ERROR_REASON and no response code.
			if ("ORD-BAD".equals(task.getJobReferNo()))
				throw new IllegalStateException("bad order");
			task.setJobStatus("SUCC");
			task.setJobResponseCode("0");
		}
	}

	private ClassPathXmlApplicationContext context;

	private JdbcTemplate jdbcTemplate;

	@Before
	public void start() {
		executed.clear();
		context = new ClassPathXmlApplicationContext("batchjob/batchjob-context.xml");
		jdbcTemplate = new JdbcTemplate(context.getBean("dataSource", DataSource.class));
	}

	@After
	public void stop() {
		context.close();
		jdbcTemplate.update("DELETE FROM SYSTEM_BATCH_JOB_TASK WHERE FUNC_TYPE=?", FUNC_TYPE);
	}

	@Test
	public void tasksArePickedUpRunAndStored() throws Exception {
		RapidSystemBatchJobTasksService service = context.getBean(RapidSystemBatchJobTasksService.class);
		for (String referNo : new String[] { "ORD-1", "ORD-BAD", "ORD-2" }) {
			// Three tasks are UNPC; ORD-3 is added as UNRD and is expected to stay untouched, with
			// an execution count of 0.
			service.addSystemBatchJobTask(task(referNo, "UNPC"));
		}
		service.addSystemBatchJobTask(task("ORD-3", "UNRD"));
		// Waits, for up to 100 × 100 ms, until three rows have an end date: the three UNPC tasks.
		for (int i = 0; i < 100 && jdbcTemplate.queryForInt("SELECT COUNT(*) FROM SYSTEM_BATCH_JOB_TASK WHERE FUNC_TYPE=? AND JOB_END_DATE IS NOT NULL", FUNC_TYPE) < 3; i++) {
			Thread.sleep(100);
		}
		List<Map<String, Object>> rows = jdbcTemplate.queryForList("SELECT * FROM SYSTEM_BATCH_JOB_TASK WHERE FUNC_TYPE=? ORDER BY JOB_REFER_NO", FUNC_TYPE);
		// Ordering by JOB_REFER_NO puts ORD-BAD last, because the letter B sorts after the digits.
		assertEquals(Arrays.asList("ORD-1", "ORD-2", "ORD-3", "ORD-BAD"), column(rows, "JOB_REFER_NO"));
		assertEquals(Arrays.asList("SUCC", "SUCC", "UNRD", "ERRO"), column(rows, "JOB_STATUS"));
		assertEquals(Arrays.asList("0", "0", null, null), column(rows, "JOB_RESPONSE_CODE"));
		assertEquals(Arrays.asList(1, 1, 0, 1), column(rows, "JOB_EXEC_COUNT"));
		assertTrue(String.valueOf(rows.get(3).get("JOB_EXP_ERROR_REASON")).contains("bad order"));
		assertTrue(rows.get(0).get("JOB_PROCESS_SERVER") != null && rows.get(0).get("JOB_START_DATE") != null);
		// Three runs: ORD-1, ORD-BAD and ORD-2, and never ORD-3.
		assertEquals(3, executed.size());
	}

	@Test
	public void taskGrabbedByAnotherProcessIsSkipped() {
		// read as UNPC, but another process has taken it meanwhile
		SystemBatchJobTask stale = task("ORD-1", "UNPC");
		// Using FUNC_TYPE as the primary key keeps it unique per run.
		stale.setPk(FUNC_TYPE);
		// The database row is already PCNG, while the stale copy handed to the fire still says
		// UNPC.
		jdbcTemplate.update("INSERT INTO SYSTEM_BATCH_JOB_TASK (PK, FUNC_TYPE, JOB_REFER_NO, JOB_STATUS) VALUES (?, ?, 'ORD-1', 'PCNG')", stale.getPk(), FUNC_TYPE);
		OrderTaskFire fire = context.getBean(OrderTaskFire.class);
		fire.staleTasks = Arrays.asList(stale);
		// Called directly, so the stale copy is the only task the fire sees.
		fire.execute();
		assertTrue(executed.isEmpty());
		// The row's execution count stays 0 and doExecuteJob never ran, so the fire left the taken
		// task alone.
		assertEquals(0, jdbcTemplate.queryForInt("SELECT JOB_EXEC_COUNT FROM SYSTEM_BATCH_JOB_TASK WHERE PK=?", stale.getPk()));
	}

	private static SystemBatchJobTask task(String referNo, String status) {
		SystemBatchJobTask task = new SystemBatchJobTask();
		task.setFuncType(FUNC_TYPE);
		task.setJobReferNo(referNo);
		task.setJobStatus(status);
		return task;
	}

	/**
	 * Collects one column's values in row order; a row without that column adds null.
	 */
	private static List<Object> column(List<Map<String, Object>> rows, String name) {
		List<Object> values = new java.util.ArrayList<Object>();
		for (Map<String, Object> row : rows)
			values.add(row.get(name));
		return values;
	}
}
