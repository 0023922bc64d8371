/*
 * Turns each row of a query result into SQL text, a DELETE keyed on primary-key columns followed
 * by an INSERT of every column, written line by line through the FileWriter. The table name is
 * parsed from the query, column definitions come from the table definition loader, and naming and
 * value conversion come from the export configurer. prepareLoadData must run before rows arrive,
 * or no DELETE is written. Metadata and both headers are built on the first row and reused after
 * that.
 */
package com.belrarix.j2ee.framework.orm.exportsql;

import com.belrarix.j2ee.framework.core.io.file.FileWriter;
import com.belrarix.j2ee.framework.core.spring.SpringApplicationContextHolder;
import com.belrarix.j2ee.framework.core.utils.CollectionsUtil;
import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.orm.exportsql.configurer.ExportSqlConfigurerLoader;
import com.belrarix.j2ee.framework.orm.exportsql.configurer.ExportSqlTableDefinitionLoader;
import com.belrarix.j2ee.framework.orm.exportsql.naming.ColumnNamingResolver;
import com.belrarix.j2ee.framework.orm.medium.table.Table;
import com.belrarix.j2ee.framework.orm.medium.table.TableColumn;
import com.belrarix.j2ee.framework.orm.utils.SqlParserUtils;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.util.Assert;

public class ExportSqlQueryRowCallbackHandler implements RowCallbackHandler {

	@Autowired
	private ExportSqlTableDefinitionLoader exportSqlTableDefinitionLoader;
	@Autowired
	private ExportSqlConfigurerLoader exportSqlConfigurerLoader;
	/**
	 * Starts as the shared empty list and is replaced by a new list before any add, so the
	 * constant itself is never changed.
	 */
	private List<TableColumn> tableColumnPks = ObjectUtils.EMPTY_LIST;
	private FileWriter fileWriter;
	private ResultSetMetaData resultSetMetaData;
	private String insertSqlHeader;
	private String deleteSqlHeader;
	private String tableName;
	private String[] pkColumnNames;

	public ExportSqlQueryRowCallbackHandler(String sql,String[] pkColumnNames,FileWriter fileWriter){
		// Fills the autowired loader fields through the context holder before any method uses
		// them.
		SpringApplicationContextHolder.inject(this);
		this.tableName = SqlParserUtils.getSqlTableName(sql);
		this.pkColumnNames = pkColumnNames;
		this.fileWriter = fileWriter;
	}
	public void prepareLoadData(){
		this.loadPrimaryKeyForDeleteSql();
	}
	@SuppressWarnings("rawtypes")
	@Override
	public void processRow(ResultSet resuletSet) throws SQLException {
		ResultSetMetaData resultSetMetaData = this.loadResultSetMetaDataAndLoadSqlHeader(resuletSet);
		int columnCount = resultSetMetaData.getColumnCount();
		// The DELETE is written before the INSERT for each row, so running the script replaces a
		// row that already exists instead of duplicating it.
		this.writeDeleteSql(resuletSet);
		this.writeInsertSql(resuletSet);
	}

	private void writeInsertSql(ResultSet resultSet) throws SQLException {
		StringBuffer insertSql =  new StringBuffer(this.insertSqlHeader);
		int columnCount = resultSetMetaData.getColumnCount();
		// JDBC columns are 1-based, and commas go between values with none after the last. The
		// order matches the header's column order.
		for(int i= 1 ;i<=columnCount;i++){
			insertSql.append(this.getResuletSetColumnValueSql(this.getTableColumnByResultSetName(resultSetMetaData.getColumnName(i)),resultSet));
			if(i!=columnCount){
				insertSql.append(",");
			}
		}
		insertSql.append(")");
		this.fileWriter.writeln(insertSql.toString()+";");
	}
	private TableColumn getTableColumnByResultSetName(String name){
		return (TableColumn)CollectionsUtil.findOne(this.exportSqlTableDefinitionLoader.getTableByName(this.tableName).getTableColumns(), "columnName", name);
	}
	private void writeDeleteSql(ResultSet resultSet) throws SQLException{
		if(TypeChecker.isEmpty(this.tableColumnPks)){
			return ;
		}
		StringBuffer deleteSql = new StringBuffer(this.deleteSqlHeader);
		ColumnNamingResolver columnNamingResolver = this.exportSqlConfigurerLoader.getExportSqlConfigurer().getColumnNamingResolver();
		for(TableColumn tableColumn : this.tableColumnPks){
			deleteSql.append(columnNamingResolver.resolve(tableColumn.getColumnName()));
			deleteSql.append("=");
			deleteSql.append(this.getResuletSetColumnValueSql(tableColumn,resultSet));
			deleteSql.append(" AND ");
		}
		// Each key condition ends in AND, and 1=1 closes the chain. For example, keys id and code
		// with converted values 5 and 'A' give DELETE FROM T WHERE id=5 AND code='A' AND 1=1.
		deleteSql.append("1=1");
		fileWriter.writeln(deleteSql.toString()+";");
	}

	private String getResuletSetColumnValueSql(TableColumn tableColumn,ResultSet resultSet) throws SQLException{
		// Picks a converter by the column's type name. It then converts the string read under the
		// definition's column name, using the configured special-character handler.
		return this.exportSqlConfigurerLoader.getExportSqlConfigurer().getResultSetFieldValueSqlConverter(tableColumn.getColumnType().getOutTypeName())
			.convert(this.exportSqlConfigurerLoader.getExportSqlConfigurer().getSqlSpecialCharacterHandler(),tableColumn,resultSet.getString(tableColumn.getColumnName()));
	}

	private void loadPrimaryKeyForDeleteSql(){
		System.out.println("loadPrimaryKeyForDeleteSql call....");
		this.tableColumnPks = new ArrayList<>();
		Table table = this.exportSqlTableDefinitionLoader.getTableByName(this.tableName);
		for(TableColumn tableColumn : table.getTableColumns()){
			if(!this.isPrimaryKey(tableColumn)){
				continue;
			}
			this.tableColumnPks.add(tableColumn);
		}
		// This check runs after the loop, so it only fails on a table with no columns. A table
		// with columns but no key passes and leaves tableColumnPks empty.
		Assert.notEmpty(table.getTableColumns(), "Cannot find any table columns under table ["+this.tableName+"]!");
	}
	private boolean isPrimaryKey(TableColumn tableColumn){
		// With no explicit names, the definition's key flag decides. Otherwise only listed names
		// count, compared ignoring case.
		if(TypeChecker.isEmpty(this.pkColumnNames)){
			return  tableColumn.isPrimaryKey();
		}else{
			for(String pk : pkColumnNames){
				if(StringUtils.equalsIgnoreCase(pk, tableColumn.getColumnName())){
					return true;
				}
			}
			return false;
		}
	}

	private ResultSetMetaData loadResultSetMetaDataAndLoadSqlHeader(ResultSet resuletSet) throws SQLException{
		// Once metadata is cached, the headers are not rebuilt, so they reflect the first row's
		// metadata.
		if(!TypeChecker.isNull(this.resultSetMetaData)){
			return this.resultSetMetaData;
		}
		ColumnNamingResolver columnNamingResolver = this.exportSqlConfigurerLoader.getExportSqlConfigurer().getColumnNamingResolver();
		this.resultSetMetaData = resuletSet.getMetaData();
		//创建insert sql header
		this.insertSqlHeader = "INSERT INTO "+this.tableName+"(";
		int columnCount = this.resultSetMetaData.getColumnCount();
		for(int i= 1 ;i<=columnCount;i++){
			this.insertSqlHeader+=columnNamingResolver.resolve(this.resultSetMetaData.getColumnName(i))+",";
		}
		// Drops the trailing comma. For example, columns A and B give INSERT INTO T(a,b ) VALUES
		// (, where a and b are the resolved names.
		this.insertSqlHeader = StringUtils.substringBeforeLast(this.insertSqlHeader,",")+" ) VALUES (";
		//创建delete sql header
		this.deleteSqlHeader = "DELETE FROM "+this.tableName+" WHERE ";
		return this.resultSetMetaData;
	}
}
