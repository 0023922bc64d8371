/*
 * Turns each row of a query result into a DELETE line followed by an INSERT line, written to a
 * FileWriter. The constructor takes the table name from the query, the optional key column names
 * and the writer, and has Spring inject both loaders. prepareLoadData must run before rows arrive;
 * otherwise tableColumnPks stays empty and writeDeleteSql writes nothing. The first row caches the
 * result-set metadata and both statement headers for all later rows, and each value is rendered by
 * a converter chosen by column type.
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

/**
 * 导出SQL回调
 *
 */
public class ExportSqlQueryRowCallbackHandler implements RowCallbackHandler {

	/**
	 * Both loaders are filled when the constructor calls SpringApplicationContextHolder.inject,
	 * and every row uses them, so that call must succeed first.
	 */
	@Autowired
	private ExportSqlTableDefinitionLoader exportSqlTableDefinitionLoader;
	@Autowired
	private ExportSqlConfigurerLoader exportSqlConfigurerLoader;

	// 当前sql对应的表名
	private String tableName;
	/**
	 * Optional key column names from the caller; when non-empty, they override the table
	 * definition's own key flags in isPrimaryKey.
	 */
	private String[] pkColumnNames;

	/**
	 * 定义数据文件写
	 */
	private FileWriter fileWriter;
	/**
	 * Cached from the first row, it also marks that both headers are built; it stays null until
	 * processRow first runs.
	 */
	private ResultSetMetaData resultSetMetaData;

	/**
	 * 生成insert 头部
	 */
	private String insertSqlHeader;
	/**
	 * Holds the fixed "DELETE FROM table WHERE " prefix, built once together with the insert
	 * header.
	 */
	private String deleteSqlHeader;

	/**
	 * 导出的表主键列字段
	 */
	private List<TableColumn> tableColumnPks = ObjectUtils.EMPTY_LIST;

	/**
	 * 实际的导出数据和SQL导出文件生成器设置
	 * 
	 * @param sql
	 * @param pkColumnNames
	 * @param fileWriter
	 */
	public ExportSqlQueryRowCallbackHandler(String sql, String[] pkColumnNames,
			FileWriter fileWriter) {
		// 注入当前对象到SpringApplicationContextHolder,用于处理DI
		SpringApplicationContextHolder.inject(this);

		// The table name is parsed from the query text, so it must match a table known to
		// exportSqlTableDefinitionLoader for column lookups to work.
		this.tableName = SqlParserUtils.getSqlTableName(sql);
		this.pkColumnNames = pkColumnNames;
		this.fileWriter = fileWriter;
	}

	/**
	 * Call this once before the query runs; it replaces the empty default key list with the
	 * columns that isPrimaryKey accepts.
	 */
	public void prepareLoadData() {
		loadPrimaryKeyForDeleteSql();
	}

	/**
	 * For each row the DELETE line is written first and the INSERT line second, so the file
	 * removes any existing copy before inserting it again.
	 */
	@Override
	public void processRow(ResultSet resuletSet) throws SQLException {
		// 加载结果集元数据和SQL头部
		loadResultSetMetaDataAndLoadSqlHeader(resuletSet).getColumnCount();
		// 先写删除
		writeDeleteSql(resuletSet);
		// 在写插入
		writeInsertSql(resuletSet);

	}

	/**
	 * 生成insert 语句
	 * 
	 * @param resultSet
	 * @throws SQLException
	 */
	private void writeInsertSql(final ResultSet resultSet) throws SQLException {
		// 获取列数
		StringBuffer insertSql = new StringBuffer(this.insertSqlHeader);
		// Values follow result-set column order, which matches the column list in insertSqlHeader;
		// each value is matched to its table column by its result-set name.
		int columnCount = resultSetMetaData.getColumnCount();
		for (int columnIndex = 1; columnIndex <= columnCount; columnIndex++) {

			// For table T with columns id and name, the row becomes INSERT INTO T(id,name ) VALUES
			// (1,'x'); where each value is the converter's text.
			insertSql.append(getResuletSetColumnValueSql(
					getTableColumnByResultSetName(resultSetMetaData.getColumnName(columnIndex)),
					resultSet));

			// 尾部不用逗号
			if (columnIndex != columnCount)
				insertSql.append(",");
		}
		// insert sql Tail
		insertSql.append(")");

		// 写入文件
		fileWriter.writeln(insertSql.toString() + ";");
	}
	
	/**
	 * 通过数据库返回字段名获取 表字段列定义
	 * @param name
	 * @return
	 */
	private TableColumn getTableColumnByResultSetName(String name){
		// Finds the column whose columnName equals the result-set name, using findOne; the table
		// definition is fetched again on each call.
		return CollectionsUtil.findOne(exportSqlTableDefinitionLoader.getTableByName(tableName).getTableColumns(), "columnName",  name);
	}

	/**
	 * 生成删除SQL语句
	 * 写出删除语句
	 * @param resultSet
	 */
	private void writeDeleteSql(final ResultSet resultSet) throws SQLException {
		// 有主键才删除前头语句
		if (TypeChecker.isEmpty(tableColumnPks))
			return;

		// With keys a and b, the line becomes DELETE FROM T WHERE a=1 AND b=2 AND 1=1; the
		// trailing 1=1 absorbs the last AND.
		final StringBuffer deleteSql = new StringBuffer(deleteSqlHeader);
		ColumnNamingResolver columnNamingResolver = exportSqlConfigurerLoader.getExportSqlConfigurer()
				.getColumnNamingResolver();
		
		for (TableColumn tableColumn : tableColumnPks) {
			deleteSql.append(columnNamingResolver.resolve(tableColumn.getColumnName()));
			deleteSql.append("=");
			deleteSql.append(getResuletSetColumnValueSql(tableColumn, resultSet));
			deleteSql.append(" AND ");
		}
		// add Tail
		deleteSql.append("1=1");

		// 写入文件
		fileWriter.writeln(deleteSql.toString() + ";");
	}

	/**
	 * 获取结果集中的字段值
	 * 
	 * @param tableColumn
	 * @param resultSet
	 * @return
	 * @throws SQLException
	 */
	private String getResuletSetColumnValueSql(TableColumn tableColumn, ResultSet resultSet)
			throws SQLException {
		// The converter is chosen by the column type's out-type name and receives the
		// special-character handler, the column, and the raw value read as a string by column
		// name.
		return exportSqlConfigurerLoader.getExportSqlConfigurer()
				.getResultSetFieldValueSqlConverter(tableColumn.getColumnType().getOutTypeName())
				.convert(exportSqlConfigurerLoader.getExportSqlConfigurer()
						.getSqlSpecialCharacterHandler(), tableColumn,
						resultSet.getString(tableColumn.getColumnName()));

	}

	/**
	 * 加载删除SQL语句所需的主键列
	 */
	private void loadPrimaryKeyForDeleteSql() {
		System.out.println("loadPrimaryKeyForDeleteSql call....");
		// A fresh list is built on each call, so calling again rescans the table instead of
		// appending duplicates.
		tableColumnPks = new ArrayList<TableColumn>();

		final Table table = exportSqlTableDefinitionLoader.getTableByName(tableName);
		for (TableColumn column : table.getTableColumns()) {
			if (isPrimaryKey(column)) {
				tableColumnPks.add(column);
			}
		}

		// This check runs after the loop: an empty column list simply skips the loop, and then
		// Assert.notEmpty throws IllegalArgumentException.
		Assert.notEmpty(table.getTableColumns(),
				"Cannot find any table columns under table [" + tableName + "]!");
	}

	/**
	 * 判断该列是否主键
	 * @param column
	 * @return
	 */
	private boolean isPrimaryKey(TableColumn column) {
		// When the caller gives names, they alone decide, compared case-insensitively; for example
		// pk "ID" matches column "id", and a column flagged as a key but not named is rejected.
		if (!TypeChecker.isEmpty(pkColumnNames)) {
			for (String pk : pkColumnNames) {
				if (StringUtils.equalsIgnoreCase(pk, column.getColumnName()))
					return true;
			}

			return false;
		}

		// With no caller names, the table definition's own key flag decides.
		return column.isPrimaryKey();
	}

	/**
	 * 获取当前sql 对应的表结构和头信息
	 * @param resuletSet
	 * @return
	 * @throws SQLException
	 */
	private ResultSetMetaData loadResultSetMetaDataAndLoadSqlHeader(final ResultSet resuletSet)
			throws SQLException {
		// Only the first row builds the headers; later rows return the cached metadata, which
		// assumes every row comes from the same result set.
		if (!TypeChecker.isNull(resultSetMetaData))
			return resultSetMetaData;

		ColumnNamingResolver columnNamingResolver = exportSqlConfigurerLoader.getExportSqlConfigurer()
				.getColumnNamingResolver();
		resultSetMetaData = resuletSet.getMetaData();

		// insert sql header
		insertSqlHeader = "INSERT INTO " + tableName + "(";
		int columnCount = resultSetMetaData.getColumnCount();
		for (int columnIndex = 1; columnIndex <= columnCount; columnIndex++) {
			// Header names go through the configured naming resolver, while the value side matches
			// raw result-set names against the table definition.
			insertSqlHeader += columnNamingResolver.resolve(resultSetMetaData.getColumnName(columnIndex)) + ",";
		}
		// Cuts off the final comma; for columns id and name the header becomes "INSERT INTO
		// T(id,name ) VALUES (".
		insertSqlHeader = StringUtils.substringBeforeLast(insertSqlHeader, ",")
				+ " ) VALUES (";

		// delete sql header
		deleteSqlHeader = "DELETE FROM " + tableName + " WHERE ";
		return resultSetMetaData;
	}

}
