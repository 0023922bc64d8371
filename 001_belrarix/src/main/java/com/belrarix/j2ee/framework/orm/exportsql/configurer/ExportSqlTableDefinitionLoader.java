/*
 * Returns export table definitions by name, reading columns from database metadata on the first
 * request and caching each Table for later calls; the setters must be called before the first
 * lookup.
 */
package com.belrarix.j2ee.framework.orm.exportsql.configurer;

import com.belrarix.j2ee.framework.orm.medium.table.DefaultTableColumnTypeMapper;
import com.belrarix.j2ee.framework.orm.medium.table.Table;
import com.belrarix.j2ee.framework.orm.medium.table.TableColumnTypeMapper;
import com.belrarix.j2ee.framework.orm.medium.table.TableConfigureJdbcTemplate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按表名从数据库元数据装载导出表的列定义(按表名缓存)
 */
public class ExportSqlTableDefinitionLoader {

	private TableConfigureJdbcTemplate tableConfigureJdbcTemplate;
	private String catalog;
	private TableColumnTypeMapper tableColumnTypeMapper = new DefaultTableColumnTypeMapper();

	private Map<String, Table> tables = new ConcurrentHashMap<String, Table>();

	public Table getTableByName(String tableName) {
		Table table = tables.get(tableName);
		// Nothing evicts entries, so later schema changes are not seen; tableName must not be
		// null, because ConcurrentHashMap rejects null keys.
		if (table == null) {
			table = new Table(null, tableName);
			table.addTableColumns(tableConfigureJdbcTemplate.getTableColumns(catalog, null, tableName, tableColumnTypeMapper));
			tables.put(tableName, table);
		}
		return table;
	}

	public void setTableConfigureJdbcTemplate(TableConfigureJdbcTemplate tableConfigureJdbcTemplate) {
		this.tableConfigureJdbcTemplate = tableConfigureJdbcTemplate;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}
}
