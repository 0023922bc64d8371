/*
 * Reads column and primary-key metadata through the configured data source and turns it into Table
 * objects or generated Java class source. getTableColumns collects primary keys first, then builds
 * one TableColumn per metadata row, and both getTable and getTableOrmJavaSource build on that
 * list. Connections come from Spring's DataSourceUtils and are released in finally blocks, with
 * SQLExceptions rethrown through ExceptionUtils. Setters inject a Properties map from database
 * type name to Java type and a storage accessor that getTable uses.
 */
package com.belrarix.j2ee.framework.orm.medium.table;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.orm.medium.table.xml.TableConfigureStorageAccessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceUtils;

public class TableConfigureJdbcTemplate extends JdbcTemplate {

	private static final String[] TABLE_TYPES = { "TABLE" };

	/**
	 * Live metadata takes priority: if it yields columns, the table is handed to the accessor's
	 * saveTableXml. If it yields none, the columns come from the accessor for the given class
	 * instead and nothing is saved.
	 */
	public Table getTable(Class tableClz, String catalog, String schemaPattern, String tableNamePattern, TableColumnTypeMapper tableColumnTypeMapper) {
		Table table = new Table(schemaPattern, tableNamePattern);
		table.addTableColumns(this.getTableColumns(catalog,schemaPattern, tableNamePattern, tableColumnTypeMapper));
		if(!table.hasTableColumns()){
			table.addTableColumns(tableConfigureStorageAccessor.getTableColumns(tableClz));
			return table;
		}
		tableConfigureStorageAccessor.saveTableXml(tableClz, table);
		return table;
	}
	
	public String getTableOrmJavaSource(String catalog,String schemaPattern, String tableNamePattern, TableColumnTypeMapper tableColumnTypeMapper, String lineSeparator) {
		List<TableColumn> columns = this.getTableColumns(catalog,schemaPattern, tableNamePattern, tableColumnTypeMapper);
		StringBuffer sb = new StringBuffer(500);
		sb.append(new StringBuilder("public class ").append(tableNamePattern).append(" implements java.io.Serializable {").append(lineSeparator).toString());
		for(TableColumn column : columns){
			sb.append(lineSeparator);
			// Column names become camel case: USER_NAME is lowercased and split into user and
			// name, and each part after the first gets an upper-case first letter, giving
			// userName.
			String[] fieldNames = StringUtils.splitBySeparator(column.getColumnName().toLowerCase(), "_");
			for(int i = 1;i < fieldNames.length;i++){
				fieldNames[i]  = new StringBuilder().append(String.valueOf(fieldNames[i].charAt(0)).toUpperCase()).append(fieldNames[i].substring(1)).toString();
			}
			// Non-empty remarks become a doc comment above the field; every field gets @Column,
			// and primary-key columns also get @ID.
			if(!TypeChecker.isEmpty(column.getRemarks())){
				sb.append(new StringBuilder("/**").append(lineSeparator).toString());
				sb.append(new StringBuilder("*").append(column.getRemarks()).append(lineSeparator).toString());
				sb.append(new StringBuilder("**/").append(lineSeparator).toString());
			}
			sb.append(new StringBuilder("@Column").append(lineSeparator).toString());
			if(column.isPrimaryKey()){
				sb.append(new StringBuilder("@ID").append(lineSeparator).toString());
			}
			sb.append(lineSeparator);
			sb.append(new StringBuilder(" private  ").append(getJavaTypeByDatabaseColumnType(column)).append(" ").append(StringUtils.getStringBunch(fieldNames, "")).append(";").toString());
			sb.append(lineSeparator);
		}
		sb.append(new StringBuilder("}").append(lineSeparator).toString());
		return sb.toString();
	}
	
	private String getJavaTypeByDatabaseColumnType(TableColumn column){
		// The upper-cased database type name is the lookup key, so an entry
		// NUMBER=java.math.BigDecimal serves columns reported as number or NUMBER. With no map
		// set, or no entry for the name, the type is String.
		String columnType = column.getColumnType().getTypeName().toUpperCase();
		logger.info(new StringBuilder("Database Column Type:").append(columnType).append(" Column:").append(column.getColumnName()).append(" Name:").append(column.getRemarks()).toString());
		if(TypeChecker.isNull(columnTypeToJavaSourceTypeMapper)){
			return "String";
		}
		return this.columnTypeToJavaSourceTypeMapper.containsKey(columnType) ? this.columnTypeToJavaSourceTypeMapper.getProperty(columnType) : "String";
	}

	/**
	 * 
	 * 获取表所有主键
	 * 
	 * @param table
	 * @return
	 */
	public List<String> getPrimaryKeys(String catalog, String schemaPattern, String table) {
		List<String> columns = new ArrayList<String>(3);
		Connection conn = this.getConnection();
		try {
			// Each primary-key metadata row adds its COLUMN_NAME, so a composite key yields
			// several names.
			ResultSet rs = conn.getMetaData().getPrimaryKeys(catalog,schemaPattern, table);
			while (rs.next()) {
				columns.add(rs.getString("COLUMN_NAME"));
			}
			return columns;
		} catch (SQLException e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		} finally {
			this.releaseConnection(conn);
		}
	}

	/**
	 * catalog 表类别（可为 null） 
	 * schemaPattern 表模式（可为 null） 
	 * tableNamePattern 表名称模式 可为%模糊 
	 * columnNamePattern 列名称模式,为null或%全部 
	 * 
	 * @param catalog
	 * @param tableNamePattern
	 * @return
	 */
	public List<TableColumn> getTableColumns( String catalog,String schemaPattern, String tableNamePattern, TableColumnTypeMapper tableColumnTypeMapper) {
		tableNamePattern = StringUtils.trimToEmpty(tableNamePattern);
		Connection conn = this.getConnection();
		List<TableColumn> columns = new ArrayList<TableColumn>();
		try {
			// Primary keys are gathered before the column scan so each TableColumn can be built
			// from its metadata row together with the key list; getPrimaryKeys gets and releases
			// its own connection from the same data source.
			List<String> pks = this.getPrimaryKeys(catalog,schemaPattern, tableNamePattern);
			ResultSet rs = conn.getMetaData().getColumns(catalog,schemaPattern, tableNamePattern, null);
			TableColumn column = null;
			while (rs.next()) {
				column = new TableColumn(tableColumnTypeMapper, rs, pks);
				columns.add(column);
			}
			this.printResultSet(rs);
			return columns;
		} catch (SQLException e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		} finally {
			this.releaseConnection(conn);
		}
	}

	//#Print all Data
	private void printResultSet(ResultSet rs){
		try{
			ResultSetMetaData rsmd=rs.getMetaData();
			// Prints only rows the cursor has not yet passed, each as name:value pairs joined by
			// bars, to standard output.
			while(rs.next()){			
				for(int i=1,j=rsmd.getColumnCount();i<=j;i++){//列索引是从1开始的			
					System.out.print(new StringBuilder(String.valueOf(rsmd.getColumnName(i))).append(":").append(rs.getObject(i)).append(" | ").toString());
				}			
				System.out.println();			
			}
		}catch(SQLException e){
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}

	}
	
	
	

	/**
	 * DataSourceUtils returns the connection bound to the current Spring transaction when there is
	 * one, and releaseConnection leaves such a connection open; otherwise a connection is opened
	 * here and closed on release.
	 */
	protected final Connection getConnection() {
		return DataSourceUtils.getConnection(this.getDataSource());
	}

	protected final void releaseConnection(Connection conn) {
		DataSourceUtils.releaseConnection(conn, this.getDataSource());
	}
	
	/**
	 * Stays null until set, and while it is null every generated field is typed String.
	 */
	private Properties columnTypeToJavaSourceTypeMapper = null;
	
	public void setColumnTypeToJavaSourceTypeMapper(Properties columnTypeToJavaSourceTypeMapper) {
		this.columnTypeToJavaSourceTypeMapper = columnTypeToJavaSourceTypeMapper;
	}

	public void setTableConfigureStorageAccessor(TableConfigureStorageAccessor tableConfigureStorageAccessor) {
		this.tableConfigureStorageAccessor = tableConfigureStorageAccessor;
	}

	/**
	 * getTable uses this accessor; setTableConfigureStorageAccessor replaces it.
	 */
	private TableConfigureStorageAccessor tableConfigureStorageAccessor = TableConfigureStorageAccessor.TableConfigureDefaultStorage_DoNothing;
	
	private Log logger = LogFactory.getLog(this.getClass());

}
