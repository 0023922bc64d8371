/*
 * Checks the column metadata and Java source that TableConfigureJdbcTemplate derives from the
 * orm_medium_user table. It also checks the per-class XML snapshot that
 * TableConfigureStorageAccessor reads back. Tables and the Spring context both come from
 * MediumSessionMapperTest's static setup, which this class calls before and after its tests.
 */
package com.belrarix.j2ee.framework.orm.medium.table;

import static org.junit.Assert.*;

import com.belrarix.j2ee.framework.orm.medium.mapper.MediumSessionMapperTest;
import com.belrarix.j2ee.framework.orm.medium.table.xml.TableConfigureStorageAccessor;

import java.io.File;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Table metadata, Java source of a table and the XML snapshot the scanner saves at start (MariaDB).
 */
public class TableConfigureJdbcTemplateTest {

	@BeforeClass
	public static void start() {
		// Deletes any earlier snapshot before the context starts, so the existence check later
		// proves that this start wrote the file.
		new File("target/test-classes/MediumUser_medium.xml").delete();
		MediumSessionMapperTest.start();
	}

	@AfterClass
	public static void stop() {
		MediumSessionMapperTest.stop();
	}

	@Test
	public void tableMetadataAndJavaSource() {
		TableConfigureJdbcTemplate template = MediumSessionMapperTest.context.getBean(TableConfigureJdbcTemplate.class);
		// Columns come back in table order: id is the key, user_name is not, and the DECIMAL
		// amount maps to BIGDECIMAL.
		List<TableColumn> columns = template.getTableColumns("belrarix", null, "orm_medium_user", new DefaultTableColumnTypeMapper());
		assertEquals(5, columns.size());
		assertTrue(columns.get(0).isPrimaryKey());
		assertFalse(columns.get(1).isPrimaryKey());
		assertEquals("BIGDECIMAL", columns.get(2).getColumnType().getInTypeName());

		// The last argument is the line separator of the generated source, which is why the
		// expected fragments use "\n".
		String source = template.getTableOrmJavaSource("belrarix", null, "orm_medium_user", new DefaultTableColumnTypeMapper(), "\n");
		assertTrue(source, source.startsWith("public class orm_medium_user implements java.io.Serializable {"));
		assertTrue(source, source.contains("@Column\n@ID\n\n private  String id;"));
		assertTrue(source, source.contains(" private  String userName;"));
	}

	@Test
	public void xmlSnapshotSavedAtStartReadsBack() {
		assertTrue(new File("target/test-classes/MediumUser_medium.xml").exists());
		TableConfigureStorageAccessor accessor = MediumSessionMapperTest.context.getBean(TableConfigureStorageAccessor.class);
		// The snapshot is looked up by the mapped bean class rather than by table name, and it
		// holds the same five columns.
		List<TableColumn> columns = accessor.getTableColumns(MediumSessionMapperTest.MediumUser.class);
		assertEquals(5, columns.size());
		assertEquals("id", columns.get(0).getColumnName());
		assertTrue(columns.get(0).isPrimaryKey());
		assertEquals("STRING", columns.get(1).getColumnType().getInTypeName());
	}
}
