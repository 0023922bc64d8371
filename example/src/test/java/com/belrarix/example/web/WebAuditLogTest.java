/*
 * Makes two requests that both carry a fresh UUID and reads back from MariaDB the audit rows whose
 * parameters contain it. It polls because the rows are written asynchronously, checks each row's
 * method, parameters, status and action name, and deletes the rows afterwards.
 */
package com.belrarix.example.web;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import com.belrarix.example.ExampleServer;

/**
 * Each action writes one audit row to MariaDB, asynchronously.
 */
public class WebAuditLogTest {

	private final JdbcTemplate jdbc = new JdbcTemplate(new DriverManagerDataSource("jdbc:mariadb://localhost:3306/belrarix", "belrarix", "belrarix"));

	@Test
	public void eachActionWritesOneAuditRow() throws Exception {
		// The UUID marks this run's rows; the second request carries it as kind, so the LIKE
		// search finds both.
		String q = UUID.randomUUID().toString();
		ExampleServer.get("/web/user.action?method=list&q=" + q);
		ExampleServer.get("/web/user.action?method=fail&kind=" + q);

		List<Map<String, Object>> rows = rows(q, 2);
		assertEquals(2, rows.size());
		// Expected as "list/q=<uuid>&/S": the parameters are stored with a trailing &, and the
		// status is S here and F for the failing call.
		assertEquals("list/q=" + q + "&/S", rows.get(0).get("METHOD") + "/" + rows.get(0).get("METHOD_PARAMETERS") + "/" + rows.get(0).get("LOGGER_STATUS"));
		assertEquals("fail/F", rows.get(1).get("METHOD") + "/" + rows.get(1).get("LOGGER_STATUS"));
		assertEquals(ExampleUserAction.class.getName(), rows.get(1).get("ACTION_NAME"));
	}

	/**
	 * Polls up to 50 times, 100 ms apart, then deletes the matching rows whatever count was
	 * reached. Ordering by METHOD DESC puts list before fail when both rows share a start time.
	 */
	private List<Map<String, Object>> rows(String q, int count) throws InterruptedException {
		List<Map<String, Object>> rows = null;
		for (int i = 0; i < 50; i++) {
			rows = jdbc.queryForList("SELECT * FROM SYSTEM_AUDIT_ACTION_LOGGER WHERE METHOD_PARAMETERS LIKE ? ORDER BY START_TIME, METHOD DESC", "%" + q + "%");
			if (rows.size() >= count) {
				break;
			}
			Thread.sleep(100);
		}
		jdbc.update("DELETE FROM SYSTEM_AUDIT_ACTION_LOGGER WHERE METHOD_PARAMETERS LIKE ?", "%" + q + "%");
		return rows;
	}
}
