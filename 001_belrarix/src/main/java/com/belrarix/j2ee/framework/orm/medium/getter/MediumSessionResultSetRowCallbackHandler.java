/*
 * Converts rows one by one for Spring's RowCallbackHandler. For each row, before() may veto the
 * conversion; otherwise the bean is stored and after() receives its list index. afterProcess()
 * must be called once the query finishes to pass each stored bean to handle().
 */
package com.belrarix.j2ee.framework.orm.medium.getter;

import com.belrarix.j2ee.framework.orm.medium.MediumSessionRowRelatiedObjectMapperCallback;
import com.belrarix.j2ee.framework.orm.medium.field.FieldColumn;
import com.belrarix.j2ee.framework.orm.medium.field.PersistentBeanTableDefinition;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.RowCallbackHandler;

/**
 * 逐行转换结果集:每行转换前后通知回调,查询结束后由 {@link #afterProcess()} 对每个结果调用回调的 handle(延迟的行事件)
 */
public class MediumSessionResultSetRowCallbackHandler implements RowCallbackHandler {

	private MediumSessionResultSetsExtractor extractor;

	private MediumSessionRowRelatiedObjectMapperCallback callback;

	private String columnName;

	private List results = new ArrayList();

	public MediumSessionResultSetRowCallbackHandler(Class clz, MediumSessionRowRelatiedObjectMapperCallback callback) {
		this.extractor = new MediumSessionResultSetsExtractor(clz);
		this.callback = callback;
		for (FieldColumn column : getPersistentBeanTableDefinition().getFieldColumns()) {
			// Operation type 4 is not one of 7, 11 or 15, so only an @ID column matches here.
			if (column.isPrimaryKey(4)) {
				this.columnName = column.getColumn().getColumnName();
				break;
			}
		}
	}

	public void processRow(ResultSet rs) throws SQLException {
		// A false answer skips the row entirely, so no index is used for it.
		if (!this.callback.before(getPersistentBeanTableDefinition(), this.columnName)) {
			return;
		}
		this.results.add(this.extractor.convertResultSetToBean(rs));
		// size() - 1 is the index just filled: after the third accepted row it is 2.
		this.callback.after(getPersistentBeanTableDefinition(), this.columnName, this.results.size() - 1);
	}

	public PersistentBeanTableDefinition getPersistentBeanTableDefinition() {
		return this.extractor.getPersistentBeanTableDefinition();
	}

	/**
	 * Runs after all rows, so handle() sees the beans in row order and can do work not allowed
	 * during iteration.
	 */
	public void afterProcess() {
		for (Object result : this.results) {
			this.callback.handle(getPersistentBeanTableDefinition(), result);
		}
	}
}
