/*
 * Exercises PrimaryKeyJdbcGenerator against a sequence table on MariaDB. It covers counters keyed
 * by table name and parameter that advance by a given step, handing a reserved key back, and
 * refusal when one sequence has two rows. Each test instance uses a table name unique to the run,
 * and its sequence rows are deleted after every test.
 */
package com.belrarix.j2ee.framework.orm.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Key sequences held in a table on MariaDB.
 */
public class PrimaryKeyJdbcGeneratorTest {

	private final DriverManagerDataSource dataSource = new DriverManagerDataSource("jdbc:mariadb://localhost:3306/belrarix", "belrarix", "belrarix");
	private final JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
	// a table name of this run only: runs elsewhere may share the sequence table
	private final String tableName = "T_" + System.nanoTime();

	/**
	 * JUnit builds a new instance per test, so this runs before each test; the table has no key,
	 * which lets the duplicate test insert two rows of one sequence.
	 */
	public PrimaryKeyJdbcGeneratorTest() {
		jdbcTemplate.execute("CREATE TABLE IF NOT EXISTS T_ORM_PK_SEQUENCE (TABLENAME VARCHAR(64), PARAM VARCHAR(64), NEXTVAL BIGINT)");
	}

	@After
	public void deleteSequences() {
		jdbcTemplate.update("DELETE FROM T_ORM_PK_SEQUENCE WHERE TABLENAME=?", tableName);
	}

	@Test
	public void keysComeOutOneByOneAndByStepAndAReservedKeyIsRestored() {
		// A new (tableName, "ID") sequence with step 1 yields 1, 2, 3; a separate "NO" sequence
		// with step 10 then yields 10 and 20.
		PrimaryKeyJdbcGenerator generator = new PrimaryKeyJdbcGenerator(dataSource, "T_ORM_PK_SEQUENCE", null);
		assertEquals(Arrays.asList(1L, 2L, 3L), Arrays.asList(generator.getPrimaryKeyNextVal(tableName, "ID", 1),
				generator.getPrimaryKeyNextVal(tableName, "ID", 1), generator.getPrimaryKeyNextVal(tableName, "ID", 1)));
		assertEquals(Arrays.asList(10L, 20L), Arrays.asList(generator.getPrimaryKeyNextVal(tableName, "NO", 10),
				generator.getPrimaryKeyNextVal(tableName, "NO", 10)));

		// After 10 and 20 were issued, restoring 10 with step 10 makes the next call return 20
		// again rather than 30.
		generator.restoreReservedPrimarykey(tableName, "NO", 10L, 10);
		assertEquals(Long.valueOf(20L), generator.getPrimaryKeyNextVal(tableName, "NO", 10));
	}

	@Test
	public void twoRowsOfOneSequenceAreRefused() {
		// Two rows for the same table and parameter, both at 0.
		jdbcTemplate.update("INSERT INTO T_ORM_PK_SEQUENCE (TABLENAME, PARAM, NEXTVAL) VALUES (?, 'ID', 0), (?, 'ID', 0)", tableName, tableName);
		try {
			new PrimaryKeyJdbcGenerator(dataSource, "T_ORM_PK_SEQUENCE", null).getPrimaryKeyNextVal(tableName, "ID", 1);
			fail("two rows of one sequence");
		} catch (DuplicateKeyException e) {
			// The MAX still being 0 shows that neither row advanced when DuplicateKeyException was
			// thrown.
			assertEquals(Long.valueOf(0L), jdbcTemplate.queryForObject("SELECT MAX(NEXTVAL) FROM T_ORM_PK_SEQUENCE WHERE TABLENAME=?", Long.class, tableName));
		}
	}
}
