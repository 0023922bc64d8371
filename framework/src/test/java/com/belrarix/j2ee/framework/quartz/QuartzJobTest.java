/*
 * Starts the Quartz context from quartz-context.xml against MariaDB and checks three things. A job
 * runs between an interceptor's before and complete hooks, with its log and parameters stored. A
 * cron run missed while the context was closed is replayed exactly once with its original fire
 * time. RapidSimpleTriggerImpl moves its start time forward by a given number of seconds. A
 * scheduler name unique to the run, passed as a system property, keeps this run's rows apart in
 * the shared Quartz tables, and the jobs record into static lists that the tests poll.
 */
package com.belrarix.j2ee.framework.quartz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrarix.j2ee.framework.quartz.interceptor.QuartzJobInterceptorAdatper;
import com.belrarix.j2ee.framework.quartz.log.QuartzJobLogger;
import com.belrarix.j2ee.framework.quartz.triggers.RapidSimpleTriggerImpl;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * Quartz jobs run through the interceptors; a cron run missed while the scheduler was down is replayed once at start.
 */
public class QuartzJobTest {

	private static final String SCHED_NAME = "JSI_QUARTZ_TEST_" + System.nanoTime();

	static {
		// Set in the static initializer so the property is in place before any context reads it;
		// SCHED_NAME is initialised first because it appears first.
		System.setProperty("quartz.test.scheduler", SCHED_NAME);
	}

	/**
	 * CopyOnWriteArrayList because scheduler threads add entries while the test thread reads the
	 * lists.
	 */
	static final List<String> calls = new CopyOnWriteArrayList<String>();

	static final List<Date> cronFireTimes = new CopyOnWriteArrayList<Date>();

	public static class RecordingJob extends AbstractQuartzJob {
		@Override
		protected void doExecuteJob(QuartzJobLogger quartzJobLogger, JobExecutionContext context, ApplicationContext applicationContext, Date scheduledFireTime, JobDetail jobDetail) {
			calls.add("execute");
			// Expected back in the parameter table as "OUT result=done".
			quartzJobLogger.addOutParameter("result", "done");
		}
	}

	public static class CronJob extends AbstractQuartzJob {
		@Override
		protected void doExecuteJob(QuartzJobLogger quartzJobLogger, JobExecutionContext context, ApplicationContext applicationContext, Date scheduledFireTime, JobDetail jobDetail) {
			cronFireTimes.add(scheduledFireTime);
		}
	}

	/**
	 * Bound to the job key jsi.recordJob; returning Success lets the job run, as the recorded
	 * order before, execute, complete shows.
	 */
	public static class RecordingInterceptor extends QuartzJobInterceptorAdatper {
		@Override
		public String getJobKey() {
			return "jsi.recordJob";
		}

		@Override
		public JobStatus beforeJobExecute(QuartzJobLogger quartzJobLogger, JobExecutionContext context, ApplicationContext applicationContext, Date scheduledFireTime, JobDetail jobDetail) {
			calls.add("before");
			return JobStatus.Success;
		}

		@Override
		public void completeJobExecute(QuartzJobLogger quartzJobLogger, JobExecutionContext context, long startTime, ApplicationContext applicationContext, Date scheduledFireTime, JobDetail jobDetail, Throwable exp, JobStatus jobStatus) {
			// The status is appended so the test can check "complete Success".
			calls.add("complete " + jobStatus);
		}
	}

	private ClassPathXmlApplicationContext context;

	private final DriverManagerDataSource dataSource = new DriverManagerDataSource("jdbc:mariadb://localhost:3306/belrarix", "belrarix", "belrarix");

	private final JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);

	@Before
	public void cleanScheduler() {
		calls.clear();
		cronFireTimes.clear();
		// Creates the Quartz and job-logger tables from the scripts before each test, then clears
		// this scheduler's rows left by an earlier failed run.
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("com/belrarix/j2ee/framework/quartz/tables_mysql_innodb.sql"),
				new ClassPathResource("com/belrarix/j2ee/framework/quartz/quartz_job_logger_mysql.sql")), dataSource);
		deleteSchedulerRows();
	}

	@After
	public void deleteSchedulerRows() {
		// Rows are deleted from dependent tables before the tables they reference: fired, simple
		// and cron triggers before QRTZ_TRIGGERS, and triggers before job details.
		for (String table : new String[] { "QRTZ_JOB_LOGGER", "QRTZ_JOB_LOGGER_PARAMETER", "QRTZ_FIRED_TRIGGERS", "QRTZ_SIMPLE_TRIGGERS", "QRTZ_CRON_TRIGGERS", "QRTZ_TRIGGERS", "QRTZ_JOB_DETAILS", "QRTZ_SCHEDULER_STATE", "QRTZ_LOCKS" }) {
			jdbcTemplate.update("DELETE FROM " + table + " WHERE SCHED_NAME=?", SCHED_NAME);
		}
	}

	@Test
	public void jobRunsThroughInterceptorsAndItsLogIsStored() throws Exception {
		context = new ClassPathXmlApplicationContext("quartz/quartz-context.xml");
		try {
			// Waits up to about ten seconds for the three calls; the exact order is then asserted.
			waitFor(calls, 3);
			assertEquals(java.util.Arrays.asList("before", "execute", "complete Success"), calls);
			assertTrue(cronFireTimes.isEmpty());
			assertEquals("Success", jdbcTemplate.queryForObject("SELECT JOB_STATUS FROM QRTZ_JOB_LOGGER WHERE SCHED_NAME=? AND JOB_NAME='recordJob'", String.class, SCHED_NAME));
			// The IN row is an input parameter of the job and the OUT row is the one RecordingJob
			// adds; PARAMETER_SEQ_NO puts them in that order.
			assertEquals(java.util.Arrays.asList("IN order=1", "OUT result=done"), jdbcTemplate.queryForList(
					"SELECT CONCAT(PARAMETER_TYPE,' ',PARAMETER_NAME,'=',PARAMETER_VALUE) FROM QRTZ_JOB_LOGGER_PARAMETER WHERE SCHED_NAME=? ORDER BY PARAMETER_SEQ_NO", String.class, SCHED_NAME));
		} finally {
			context.close();
		}
	}

	@Test
	public void missedCronRunIsReplayedOnceWithItsFireTime() throws Exception {
		context = new ClassPathXmlApplicationContext("quartz/quartz-context.xml");
		// The first start stores the triggers in the tables; closing stops the scheduler so the
		// next fire can be moved into the past.
		context.close();
		// Ten minutes back, cut to whole seconds so it can equal the fire time handed to the job;
		// for example 1 234 567 ms becomes 1 234 000.
		long missed = (System.currentTimeMillis() - 600000) / 1000 * 1000;
		// Exactly one row changes, so this scheduler has a trigger named cronTrigger.
		assertEquals(1, jdbcTemplate.update("UPDATE QRTZ_TRIGGERS SET NEXT_FIRE_TIME=? WHERE SCHED_NAME=? AND TRIGGER_NAME='cronTrigger'", missed, SCHED_NAME));

		context = new ClassPathXmlApplicationContext("quartz/quartz-context.xml");
		try {
			waitFor(cronFireTimes, 1);
			// One more second after the first replay, so a second replay would show up and break
			// the singleton-list equality.
			Thread.sleep(1000);
			assertEquals(Collections.singletonList(new Date(missed)), cronFireTimes);
		} finally {
			context.close();
		}
	}

	@Test
	public void startTimeIsDelayedByTheGivenSeconds() {
		RapidSimpleTriggerImpl trigger = new RapidSimpleTriggerImpl();
		long now = System.currentTimeMillis();
		// The delay is given in seconds as a string; the assertion allows a second either way for
		// elapsed time.
		trigger.setNextGivenSecondDateAsStartTime("120");
		long delay = trigger.getStartTime().getTime() - now;
		assertTrue("delay " + delay, delay >= 119000 && delay <= 121000);
	}

	/**
	 * Polls every 100 ms for at most 100 rounds, about ten seconds, and returns quietly on
	 * timeout, leaving the following assertions to fail.
	 */
	private static void waitFor(List<?> list, int size) throws InterruptedException {
		for (int i = 0; i < 100 && list.size() < size; i++) {
			Thread.sleep(100);
		}
	}
}
