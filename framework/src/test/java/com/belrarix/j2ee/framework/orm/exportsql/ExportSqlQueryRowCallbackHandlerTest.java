/*
 * Checks that rows written out as SQL by ExportSqlQueryRowCallbackHandler can be replayed to
 * restore them exactly, once on a MariaDB server and once on in-memory H2 in Oracle mode. The
 * shared helper creates the table, inserts two rows and snapshots them. It then exports them
 * through a Spring context built from the XML around two registered singletons. Next it alters the
 * rows, replays each line of the export file and compares the result with the snapshot. The
 * finally block closes the context, removes the temp file and deletes both rows even when an
 * assertion fails.
 */
package com.belrarix.j2ee.framework.orm.exportsql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import com.belrarix.j2ee.framework.core.charset.Charsets;
import com.belrarix.j2ee.framework.core.io.file.FileWriter;

/**
 * A SELECT exported as DELETE + INSERT statements (orm-exportsql-context.xml) re-imports to the same rows,
 * on MariaDB (exportsql-mysql.xml) and on H2 in Oracle mode (exportsql-oracle.xml).
 */
public class ExportSqlQueryRowCallbackHandlerTest {

	private static final String SELECT = "SELECT * FROM T_ORM_EXPORT_USER WHERE ID IN (?, ?)";

	@Test
	public void exportedRowsReimportToTheSameRowsOnMysql() throws Exception {
		// The third argument becomes the exportsql.catalog setting of the context.
		assertExportReimports(new DriverManagerDataSource("jdbc:mariadb://localhost:3306/belrarix", "belrarix", "belrarix"),
				"classpath:exportsql/exportsql-mysql.xml", "belrarix");
	}

	@Test
	public void exportedRowsReimportToTheSameRowsOnOracle() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so every
		// connection the DriverManagerDataSource opens sees the same table; the catalog is the
		// database name in upper case.
		assertExportReimports(new DriverManagerDataSource("jdbc:h2:mem:ormexportsql;MODE=Oracle;DB_CLOSE_DELAY=-1"),
				"classpath:exportsql/exportsql-oracle.xml", "ORMEXPORTSQL");
	}

	private void assertExportReimports(DataSource dataSource, String config, String catalog) throws Exception {
		JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
		jdbcTemplate.execute("CREATE TABLE IF NOT EXISTS T_ORM_EXPORT_USER (ID BIGINT PRIMARY KEY, USER_NAME VARCHAR(32), SCORE DECIMAL(8,2), BORN DATE, UPDATED TIMESTAMP NULL)");
		// ids of this run only: runs elsewhere may share the table
		long id = System.nanoTime();
		// The first row puts a quote and a backslash in the name, plus a decimal, a date and a
		// timestamp, so the export must write each of these as a literal that reads back equal.
		jdbcTemplate.update("INSERT INTO T_ORM_EXPORT_USER (ID, USER_NAME, SCORE, BORN, UPDATED) VALUES (?, ?, 12.5, DATE '2001-02-03', TIMESTAMP '2024-01-02 03:04:05')", id, "O'Brien\\x");
		// The second row leaves every column but ID null, so the export must also reproduce NULLs.
		jdbcTemplate.update("INSERT INTO T_ORM_EXPORT_USER (ID) VALUES (?)", id + 1);
		// This snapshot, taken before the export, is the expected result of the replay.
		List<Map<String, Object>> rows = jdbcTemplate.queryForList(SELECT, id, id + 1);

		GenericApplicationContext context = new GenericApplicationContext();
		Properties settings = new Properties();
		settings.setProperty("exportsql.config", config);
		settings.setProperty("exportsql.catalog", catalog);
		// Both singletons are registered before the XML is loaded, so its definitions can refer to
		// them as dataSource and exportSqlSettings.
		context.getBeanFactory().registerSingleton("dataSource", dataSource);
		context.getBeanFactory().registerSingleton("exportSqlSettings", settings);
		new XmlBeanDefinitionReader(context).loadBeanDefinitions("orm/orm-exportsql-context.xml");
		// refresh must follow loadBeanDefinitions; the handler below is created only after the
		// context is running.
		context.refresh();
		File file = File.createTempFile("orm-exportsql", ".sql");
		try {
			FileWriter fileWriter = new FileWriter(file, Charsets.UTF_8);
			ExportSqlQueryRowCallbackHandler handler = new ExportSqlQueryRowCallbackHandler(SELECT, null, fileWriter);
			// Called once before the query feeds rows to the handler.
			handler.prepareLoadData();
			jdbcTemplate.query(SELECT, handler, id, id + 1);
			// Closed before reading so every written statement is in the file.
			fileWriter.close();

			// Changing one row and removing the other means the replay has to undo both kinds of
			// change.
			jdbcTemplate.update("UPDATE T_ORM_EXPORT_USER SET USER_NAME = 'changed', SCORE = 1 WHERE ID = ?", id);
			jdbcTemplate.update("DELETE FROM T_ORM_EXPORT_USER WHERE ID = ?", id + 1);
			List<String> statements = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
			// Two rows give one DELETE and one INSERT each, so four lines, with a DELETE first.
			assertEquals(4, statements.size());
			assertTrue(statements.get(0), statements.get(0).startsWith("DELETE FROM T_ORM_EXPORT_USER WHERE "));
			for (String statement : statements) {
				// Drops the final character of each line, the statement terminator, before running
				// it as a single JDBC statement.
				jdbcTemplate.execute(statement.substring(0, statement.length() - 1));
			}
			assertEquals(rows, jdbcTemplate.queryForList(SELECT, id, id + 1));
		} finally {
			context.close();
			file.delete();
			jdbcTemplate.update("DELETE FROM T_ORM_EXPORT_USER WHERE ID IN (?, ?)", id, id + 1);
		}
	}
}
