/*
 * Inserts an unprocessed EXAMPLE task straight into MariaDB and polls until the example's Quartz
 * schedule marks it SUCC. It then checks the response message and that exactly one successful run
 * of the fire job was logged over the task's run. The row is deleted in finally, whether the test
 * passes or fails.
 */
package com.belrarix.example.jobs;

import static org.junit.Assert.assertEquals;

import com.belrarix.example.ExampleServer;

import java.util.Map;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * In the example application, a task put in SYSTEM_BATCH_JOB_TASK is run by the Quartz schedule of
 * example-jobs.xml, and the run of the job is logged.
 */
public class SystemBatchJobExampleTest {

	@Test
	public void aTaskIsRunByTheSchedule() throws Exception {
		ExampleServer.url("/");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(new DriverManagerDataSource("jdbc:mariadb://localhost:3306/belrarix", "belrarix", "belrarix"));
		// A nanoTime suffix keeps the primary key unique across runs.
		String pk = "EXAMPLE-" + System.nanoTime();
		jdbcTemplate.update("INSERT INTO SYSTEM_BATCH_JOB_TASK (PK, FUNC_TYPE, JOB_REFER_NO, JOB_STATUS, CREATE_DATE) VALUES (?, 'EXAMPLE', 'ORD-9', 'UNPC', NOW())", pk);
		try {
			Map<String, Object> task = null;
			// Up to 100 reads, 100 ms apart, about 10 seconds in all; after the loop, task holds
			// the last read, so a timeout shows the final status.
			for (int i = 0; i < 100; i++) {
				task = jdbcTemplate.queryForMap("SELECT * FROM SYSTEM_BATCH_JOB_TASK WHERE PK=?", pk);
				if ("SUCC".equals(task.get("JOB_STATUS")))
					break;
				Thread.sleep(100);
			}
			assertEquals("SUCC", task.get("JOB_STATUS"));
			assertEquals("done ORD-9", task.get("JOB_RESPONSE_MESSAGE"));
			// START_DATE before or at the task's start and END_DATE after or at its end selects
			// the logged job runs that contain the task's run; exactly one must match.
			assertEquals(1, jdbcTemplate.queryForInt("SELECT COUNT(*) FROM QRTZ_JOB_LOGGER WHERE SCHED_NAME='ExampleScheduler' AND JOB_NAME='systemBatchJobTaskFireJob' AND START_DATE <= ? AND END_DATE >= ? AND JOB_STATUS='Success'",
					task.get("JOB_START_DATE"), task.get("JOB_END_DATE")));
		} finally {
			jdbcTemplate.update("DELETE FROM SYSTEM_BATCH_JOB_TASK WHERE PK=?", pk);
		}
	}
}
