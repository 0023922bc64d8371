/*
 * Imports the same three-column person data, once from CSV text and once from a generated .xls,
 * into SMART_IMPORT_PERSON through SmartResourceImportDatabaseExecutor. It checks the execute log,
 * the one valid row and the field error logged for the bad age. Nested classes supply the
 * configuration: ImportConfig names the target bean, data start row, separator and columns.
 * ImportColumn maps a bean field to a header name with its validators, and DataValidator resolves
 * validators and converters by type name from a shared default registry. Person is the mapped row
 * that receives its line number and collects field errors. A separate test checks that header
 * validation rejects an unknown or duplicated column.
 */
package com.belrarix.j2ee.framework.smartdbimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.jdbc.core.JdbcTemplate;

import com.belrarix.j2ee.framework.orm.medium.annotation.Column;
import com.belrarix.j2ee.framework.orm.medium.annotation.ID;
import com.belrarix.j2ee.framework.orm.medium.annotation.Table;
import com.belrarix.j2ee.framework.smartdbimport.annotation.SmartImportResourceExecuteBatchId;
import com.belrarix.j2ee.framework.smartdbimport.annotation.SmartImportResourceExecuteBatchLogger;
import com.belrarix.j2ee.framework.smartdbimport.configurer.AbstractImportTableConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportResourceItemSeparatorConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnDataValidator;
import com.belrarix.j2ee.framework.smartdbimport.configurer.ImportTableColumnNameMapperConfigurable;
import com.belrarix.j2ee.framework.smartdbimport.configurer.SmartImportSupportType;
import com.belrarix.j2ee.framework.smartdbimport.converter.SmartTableColumnDataTypeConverter;
import com.belrarix.j2ee.framework.smartdbimport.error.SmartTableColumnDataValidationErrorReceiver;
import com.belrarix.j2ee.framework.smartdbimport.execute.SmartResourceImportDatabaseMediumExecutor;
import com.belrarix.j2ee.framework.smartdbimport.execute.logger.SmartImportExecuteLoggable;
import com.belrarix.j2ee.framework.smartdbimport.execute.logger.SmartImportExecuteLogger;
import com.belrarix.j2ee.framework.smartdbimport.execute.logger.SmartImportResourceFieldErrorLoggable;
import com.belrarix.j2ee.framework.smartdbimport.execute.logger.SmartImportResourceFieldErrorLogger;
import com.belrarix.j2ee.framework.smartdbimport.resource.ExcelResourceLineParserReader;
import com.belrarix.j2ee.framework.smartdbimport.resource.ResourceLineReader;
import com.belrarix.j2ee.framework.smartdbimport.resource.TextResourceLineParserReader;
import com.belrarix.j2ee.framework.smartdbimport.support.SmartResourceImportResult;
import com.belrarix.j2ee.framework.smartdbimport.support.SmartResourceLineNumberAware;
import com.belrarix.j2ee.framework.smartdbimport.support.SmartTableColumnDataTypeValidatorConverterDefaultRegistry;
import com.belrarix.j2ee.framework.smartdbimport.validator.SmartTableColumnDataTypeValidator;

/** A CSV and an .xls file imported into a MariaDB table with validators, converters and the import log */
public class SmartImportTest {

	private static ClassPathXmlApplicationContext context;
	private static JdbcTemplate jdbc;

	@BeforeClass
	public static void start() {
		context = new ClassPathXmlApplicationContext("smartdbimport/import-context.xml");
		jdbc = context.getBean("jdbcTemplate", JdbcTemplate.class);
		// The tables are emptied once for the class; each import test reads back only rows of its
		// own batch id.
		for (String table : new String[] { "SMART_IMPORT_PERSON", "SMART_IMPORT_EXECUTE_LOGGER", "SMART_IMPORT_FIELD_ERROR_LOGGER" }) {
			jdbc.update("DELETE FROM " + table);
		}
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	@Test
	public void aCsvFileWithABadRowIsImported() throws Exception {
		ImportConfig config = new ImportConfig();
		config.startRow = 3;
		// bob's age "x" is meant to fail the integer check, while alice's row is valid.
		String text = "persons\nNAME,AGE,BORN\nalice,30,2001-02-03\nbob,x,2002-03-04\n";
		assertImported(new TextResourceLineParserReader(new ByteArrayResource(text.getBytes("UTF-8")), config), config);
	}

	@Test
	public void anXlsFileWithABadRowIsImported() throws Exception {
		File file = File.createTempFile("smartimport", ".xls");
		// The temp file is removed when the JVM exits.
		file.deleteOnExit();
		WritableWorkbook workbook = Workbook.createWorkbook(file);
		WritableSheet sheet = workbook.createSheet("persons", 0);
		String[][] rows = { { "NAME", "AGE", "BORN" }, { "alice", "30", "2001-02-03" }, { "bob", "x", "2002-03-04" } };
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++) {
				sheet.addCell(new Label(c, r, rows[r][c]));
			}
		}
		// write must come before close, or the file would hold no cells.
		workbook.write();
		workbook.close();
		ImportConfig config = new ImportConfig();
		assertImported(new ExcelResourceLineParserReader(file, config), config);
	}

	private void assertImported(ResourceLineReader reader, ImportConfig config) {
		SmartResourceImportDatabaseExecutor executor = new SmartResourceImportDatabaseExecutor(reader, config);
		// The medium executor from the context is what writes rows and logs to the database.
		executor.setSmartResourceImportDatabaseMediumExecutor(context.getBean(SmartResourceImportDatabaseMediumExecutor.class));
		// Header validation must pass before execute is called.
		assertTrue(executor.validateResourceFormat());
		SmartImportExecuteLoggable logger = executor.execute();
		String batchId = logger.getFileImportExecBatchId();

		Map<String, Object> log = jdbc.queryForMap("SELECT * FROM SMART_IMPORT_EXECUTE_LOGGER WHERE FILE_IMPORT_EXEC_BATCH_ID = ?", batchId);
		// Two data rows were read: one was accepted and one was rejected at its first error.
		assertEquals(2, ((Number) log.get("TOTAL_IMPORT_COUNT")).intValue());
		assertEquals(1, ((Number) log.get("TOTAL_IMPORT_ACCURATE_COUNT")).intValue());
		assertEquals(1, ((Number) log.get("TOTAL_FIRST_IMPORT_ERROR_COUNT")).intValue());
		assertTrue(log.get("FILE_IMPORT_END_DATE") != null);
		// The mapper is stored as field:index pairs joined by ';'; sorting makes the pair order
		// irrelevant, and the indexes follow the header positions NAME 0, AGE 1, BORN 2.
		assertEquals(Arrays.asList("age:1", "born:2", "name:0"), sorted(((String) log.get("FILE_IMPORT_COLUMN_INDEX_MAPPER")).split(";")));

		List<Map<String, Object>> persons = jdbc.queryForList("SELECT * FROM SMART_IMPORT_PERSON WHERE BATCH_ID = ?", batchId);
		// Only alice is stored under this batch, because the rejected row is not written.
		assertEquals(1, persons.size());
		assertEquals("alice", persons.get(0).get("NAME"));
		assertEquals(30, ((Number) persons.get(0).get("AGE")).intValue());
		// Compares the first 19 characters of the stored value's string form, with 'T' replaced by
		// a space, so a date-time printed with either separator matches.
		assertEquals("2001-02-03 00:00:00", String.valueOf(persons.get(0).get("BORN")).substring(0, 19).replace('T', ' '));

		Map<String, Object> error = jdbc.queryForMap("SELECT * FROM SMART_IMPORT_FIELD_ERROR_LOGGER WHERE FILE_IMPORT_EXEC_BATCH_ID = ?", batchId);
		assertEquals("DataFieldTypeRestrictedIntegerError", error.get("ERROR_TYPE"));
		// bob is the second data line, so its line is the start row plus one: 4 for the CSV and 3
		// for the .xls.
		assertEquals(config.startRow + 1, ((Number) error.get("ERROR_DATA_ROW_LINE")).intValue());
		// Column index 1 is AGE, counting from 0.
		assertEquals(1, ((Number) error.get("ERROR_DATA_COLUMN_NUM")).intValue());
		assertEquals("x", error.get("COLUMN_VALUE"));
	}

	@Test
	public void aMissingOrDuplicatedHeaderColumnFailsValidation() throws Exception {
		// A header of YEARS leaves AGE unmatched and gives ColumnNameMissMapper; AGE twice gives
		// ColumNameDuplicated.
		assertEquals(SmartResourceImportResult.ErrorType.ColumnNameMissMapper, formatError("NAME,YEARS,BORN\nalice,30,2001-02-03\n"));
		assertEquals(SmartResourceImportResult.ErrorType.ColumNameDuplicated, formatError("NAME,AGE,BORN,AGE\nalice,30,2001-02-03,1\n"));
	}

	/**
	 * Only header validation runs, without execute, and only the first format error is returned.
	 */
	private SmartResourceImportResult.ErrorType formatError(String text) throws Exception {
		ImportConfig config = new ImportConfig();
		SmartResourceImportDatabaseExecutor executor = new SmartResourceImportDatabaseExecutor(
				new TextResourceLineParserReader(new ByteArrayResource(text.getBytes("UTF-8")), config), config);
		assertFalse(executor.validateResourceFormat());
		return executor.getSmartResourceImportResult().getImportResourceFormatErrors().get(0).getErrorType();
	}

	private static List<String> sorted(String[] items) {
		List<String> list = new ArrayList<String>(Arrays.asList(items));
		java.util.Collections.sort(list);
		return list;
	}

	/**
	 * One registry is shared by every DataValidator for its validator and converter lookups.
	 */
	private static final SmartTableColumnDataTypeValidatorConverterDefaultRegistry REGISTRY = new SmartTableColumnDataTypeValidatorConverterDefaultRegistry();

	public static class ImportConfig extends AbstractImportTableConfigurable implements ImportResourceItemSeparatorConfigurable {
		private static final long serialVersionUID = 1L;
		/**
		 * The default data start row of 2 means the header is on row 1; package-private so a test
		 * can change it.
		 */
		int startRow = 2;

		public String getFileImportConfigId() {
			return "PERSON";
		}

		public String getFileImportConfigName() {
			return "persons";
		}

		public String getFileImportConfigDesc() {
			return "";
		}

		public String getOrmapJavaClassName() {
			return Person.class.getName();
		}

		public String getTableNameResolverClassName() {
			return null;
		}

		public SmartImportSupportType getFileSmartImportSupportType() {
			// Columns are matched by header name, which is why an unknown header fails validation.
			return SmartImportSupportType.ColumnNameMapperResource;
		}

		public int getFileImportDataStartRow() {
			return startRow;
		}

		/**
		 * A new list is built on each call: name has a maximum length of 20 and is mandatory, age
		 * must be an integer, and born is a date in yyyy-MM-dd.
		 */
		public List<ImportTableColumnConfigurable> getImportTableColumnConfigurers() {
			return Arrays.<ImportTableColumnConfigurable> asList(new ImportColumn("name", "NAME", new DataValidator("Length", "length", "20"),
					new DataValidator("Mandatory")), new ImportColumn("age", "AGE", new DataValidator("smarttablecolumndatatypeinteger")),
					new ImportColumn("born", "BORN", new DataValidator("DateTime", "format", "yyyy-MM-dd")));
		}

		public List<ImportTableColumnDataValidator> getGeneralImportTableColumnDataValidators() {
			return null;
		}

		/**
		 * Each CSV line is split on commas.
		 */
		public String[] getResourceItemSeparators() {
			return new String[] { "," };
		}
	}

	public static class ImportColumn implements ImportTableColumnNameMapperConfigurable {
		private String javaFieldName;
		private String tableColumnName;
		private List<ImportTableColumnDataValidator> validators;

		public ImportColumn(String javaFieldName, String tableColumnName, ImportTableColumnDataValidator... validators) {
			this.javaFieldName = javaFieldName;
			this.tableColumnName = tableColumnName;
			this.validators = Arrays.asList(validators);
		}

		public String getJavaFieldName() {
			return javaFieldName;
		}

		public String getJavaFieldDesc() {
			return javaFieldName;
		}

		public String getTableColumnName() {
			return tableColumnName;
		}

		public List<ImportTableColumnDataValidator> getImportTableColumnDataValidators() {
			return validators;
		}
	}

	public static class DataValidator implements ImportTableColumnDataValidator {
		private String type;
		private Properties parameters = new Properties();

		/**
		 * A short type gets the prefix, so "Length" becomes "SmartTableColumnDataTypeLength",
		 * while a type that already starts with the prefix in any case is kept as given; keyValues
		 * are read in pairs, so an odd count throws.
		 */
		public DataValidator(String type, String... keyValues) {
			this.type = "SmartTableColumnDataType" + type;
			if (type.toLowerCase().startsWith("smarttablecolumndatatype")) this.type = type;
			for (int i = 0; i < keyValues.length; i += 2) {
				addProperty(keyValues[i], keyValues[i + 1]);
			}
		}

		public String getType() {
			return type;
		}

		public Properties getParameters() {
			return parameters;
		}

		public String getErrorMessageFormat() {
			return null;
		}

		public void addProperty(String key, String value) {
			parameters.setProperty(key, value);
		}

		/**
		 * The lower-case integer type name is passed as given, and the integer error the test
		 * expects depends on this lookup resolving it.
		 */
		public SmartTableColumnDataTypeValidator getSmartTableColumnDataTypeValidator() {
			return REGISTRY.getSmartTableColumnDataTypeValidatorByType(type);
		}

		public SmartTableColumnDataTypeConverter getSmartTableColumnDataTypeConverter() {
			return REGISTRY.getSmartTableColumnDataTypeConverterByType(type);
		}
	}

	/**
	 * Rows go to SMART_IMPORT_PERSON, and the annotation names ExecuteLogger as the bean that logs
	 * each import run.
	 */
	@Table("SMART_IMPORT_PERSON")
	@SmartImportResourceExecuteBatchLogger(ExecuteLogger.class)
	public static class Person implements SmartTableColumnDataValidationErrorReceiver, SmartResourceLineNumberAware {
		private static final long serialVersionUID = 1L;
		/**
		 * batchId and rowLine form the key; batchId receives the run's batch id, which is how the
		 * test finds this run's rows.
		 */
		@ID
		@Column
		@SmartImportResourceExecuteBatchId
		private String batchId;
		@ID
		@Column
		private int rowLine;
		@Column
		private String name;
		@Column
		private Integer age;
		@Column
		private String born;
		/**
		 * Not a column: errors are collected per row so they can be written to the field error
		 * table.
		 */
		private List<SmartImportResourceFieldErrorLoggable> errors = new ArrayList<SmartImportResourceFieldErrorLoggable>();

		public void addTableColumnDataTypeError(int currentRowLine, int currentColumnIndex, String columnValue,
				ImportTableColumnConfigurable importTableColumn, SmartResourceImportResult.ErrorInformation errorInformation) {
			// Each error becomes a FieldErrorLogger prepared with the line, column index, this
			// row's rowLine as text, the value and the error details.
			errors.add(new FieldErrorLogger().prepare(currentRowLine, currentColumnIndex, String.valueOf(rowLine), columnValue,
					importTableColumn, errorInformation));
		}

		public List<SmartImportResourceFieldErrorLoggable> getSmartImportResourceFieldErrorLoggers() {
			return errors;
		}

		/**
		 * The reader's line number is stored in rowLine, which is part of the key.
		 */
		public void setRowNumber(int rowNumber) {
			this.rowLine = rowNumber;
		}

		/**
		 * Column indexes are not kept by this bean.
		 */
		public void addFieldColumnIndex(String javaField, int columnIndex) {
		}

		public int getRowNumber() {
			return rowLine;
		}
	}

	@Table("SMART_IMPORT_EXECUTE_LOGGER")
	public static class ExecuteLogger extends SmartImportExecuteLogger {
		private static final long serialVersionUID = 1L;
	}

	@Table("SMART_IMPORT_FIELD_ERROR_LOGGER")
	public static class FieldErrorLogger extends SmartImportResourceFieldErrorLogger {
	}
}
