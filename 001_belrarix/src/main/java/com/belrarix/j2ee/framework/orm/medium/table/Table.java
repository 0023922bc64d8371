/*
 * Describes one database table by schema, name and column list, with XML mapping annotations for
 * storing it as a snapshot.
 */
package com.belrarix.j2ee.framework.orm.medium.table;

import com.belrarix.j2ee.framework.core.io.xml.XPathTagBean;
import com.belrarix.j2ee.framework.core.io.xml.XmlFieldAttribute;
import com.belrarix.j2ee.framework.core.io.xml.XmlTag;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库表的描述:模式名、表名及其所有列。XML 快照为 medium/table
 */
@XmlTag(tagName = "table")
public class Table {

	@XmlFieldAttribute
	private String schema;
	@XmlFieldAttribute
	private String tableName;
	@XmlFieldAttribute
	@XPathTagBean("medium/table/tableColumns/column")
	private List<TableColumn> tableColumns = new ArrayList<TableColumn>();

	public Table() {
	}

	public Table(String schema, String tableName) {
		this.schema = schema;
		this.tableName = tableName;
	}

	public void addTableColumns(List<TableColumn> columns) {
		// Appends to the existing columns; calling it twice with the same list duplicates them.
		this.tableColumns.addAll(columns);
	}

	public boolean hasTableColumns() {
		// False for an empty list, as when metadata returned no columns.
		return !TypeChecker.isEmpty(this.tableColumns);
	}

	public List<TableColumn> getTableColumns() {
		return tableColumns;
	}

}
