/*
 * Holds settings for scanning persistent beans: a category, a schema, the packages to scan, a JDBC
 * template for table configuration, a data source, a mapper configurer, properties that map column
 * types to Java types, and a storage accessor for table configuration. It only stores these values
 * through setters and hands most of them back through getters. The fields are protected, so
 * subclasses can read them directly, including the storage accessor, which has a setter but no
 * getter.
 */
package com.belrarix.j2ee.framework.orm.medium.mapper;

import com.belrarix.j2ee.framework.orm.medium.configurer.MeduimMapperConfigurer;
import com.belrarix.j2ee.framework.orm.medium.table.TableConfigureJdbcTemplate;
import com.belrarix.j2ee.framework.orm.medium.table.xml.TableConfigureStorageAccessor;

import java.util.Properties;

import javax.sql.DataSource;

public class MediumPersistentBeanScanMapperConfigurer {
	protected String category;
	protected String schema;
	protected String[] packages;
	protected TableConfigureJdbcTemplate tableConfigureJdbcTemplate;
	protected DataSource dataSource;
	protected MeduimMapperConfigurer mapperConfigurer;
	/**
	 * Stays null until it is set, so code that reads it must allow for no mapping.
	 */
	protected Properties columnTypeToJavaSourceTypeMapper = null;
	/**
	 * Defaults to a shared accessor constant, so the field is never null unless a null is passed
	 * to the setter.
	 */
	protected TableConfigureStorageAccessor tableConfigureStorageAccessor = TableConfigureStorageAccessor.TableConfigureDefaultStorage_DoNothing;

	public void setColumnTypeToJavaSourceTypeMapper(
			Properties columnTypeToJavaSourceTypeMapper) {
		this.columnTypeToJavaSourceTypeMapper = columnTypeToJavaSourceTypeMapper;
	}

	public Properties getColumnTypeToJavaSourceTypeMapper() {
		return this.columnTypeToJavaSourceTypeMapper;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setMapperConfigurer(MeduimMapperConfigurer mapperConfigurer) {
		this.mapperConfigurer = mapperConfigurer;
	}

	/**
	 * The array is stored as given, so later changes the caller makes to it will show through
	 * getPackages.
	 */
	public void setPackages(String[] packages) {
		this.packages = packages;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public void setTableConfigureJdbcTemplate(
			TableConfigureJdbcTemplate tableConfigureJdbcTemplate) {
		this.tableConfigureJdbcTemplate = tableConfigureJdbcTemplate;
	}

	public String getCategory() {
		return this.category;
	}

	public DataSource getDataSource() {
		return this.dataSource;
	}

	public MeduimMapperConfigurer getMapperConfigurer() {
		return this.mapperConfigurer;
	}

	public String[] getPackages() {
		return this.packages;
	}

	public String getSchema() {
		return this.schema;
	}

	public TableConfigureJdbcTemplate getTableConfigureJdbcTemplate() {
		return this.tableConfigureJdbcTemplate;
	}

	public void setTableConfigureStorageAccessor(
			TableConfigureStorageAccessor tableConfigureStorageAccessor) {
		this.tableConfigureStorageAccessor = tableConfigureStorageAccessor;
	}
}
