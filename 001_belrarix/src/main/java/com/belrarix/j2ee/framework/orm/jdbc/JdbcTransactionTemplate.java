/*
 * Runs one update or query on a connection that TransactionSynchronizationManager binds to the
 * calling thread for this data source. Each call prepares the statement, lets the setter bind
 * parameters, executes it, and commits only when the setter's commit() returns true. Statements
 * and result sets are closed here, but the connection stays open and bound. Whatever was not
 * committed is undone when the thread calls TransactionSynchronizationManager.releaseConnection().
 */
package com.belrarix.j2ee.framework.orm.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.jdbc.support.SQLErrorCodeSQLExceptionTranslator;
import org.springframework.jdbc.support.SQLExceptionTranslator;

/**
 * 在当前线程独占的数据库连接(非自动提交)上执行SQL,
 * 由 {@link PreparedStatementSetterCommit#commit()} 决定执行后是否提交,
 * 连接由 {@link TransactionSynchronizationManager#releaseConnection()} 释放(未提交的部分回滚)
 */
public class JdbcTransactionTemplate {

	private DataSource dataSource;
	private SQLExceptionTranslator exceptionTranslator;

	public JdbcTransactionTemplate(DataSource dataSource) {
		this.dataSource = dataSource;
		// The translator reads vendor error codes from the same data source, so a SQLException is
		// rethrown as a Spring DataAccessException.
		this.exceptionTranslator = new SQLErrorCodeSQLExceptionTranslator(dataSource);
	}

	public int update(String sql, PreparedStatementSetterCommit setter) {
		PreparedStatement ps = null;
		try {
			// Repeated calls on one thread reuse the same non-autocommit connection, so several
			// updates can share one commit.
			Connection con = TransactionSynchronizationManager.getConnection(dataSource);
			ps = con.prepareStatement(sql);
			setter.setValues(ps);
			int rows = ps.executeUpdate();
			// Commit happens only after executeUpdate succeeds. A failure skips it and leaves the
			// work for the rollback on release.
			commit(con, setter);
			return rows;
		} catch (SQLException e) {
			throw exceptionTranslator.translate("update", sql, e);
		} finally {
			// Only the statement is closed; closing the connection here would break the thread
			// binding.
			JdbcUtils.closeStatement(ps);
		}
	}

	public <T> T query(String sql, PreparedStatementSetterCommit setter, ResultSetExtractor<T> extractor) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Connection con = TransactionSynchronizationManager.getConnection(dataSource);
			ps = con.prepareStatement(sql);
			setter.setValues(ps);
			rs = ps.executeQuery();
			T result = extractor.extractData(rs);
			// Commit follows extraction, so the extractor reads all rows before any commit.
			commit(con, setter);
			return result;
		} catch (SQLException e) {
			throw exceptionTranslator.translate("query", sql, e);
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(ps);
		}
	}

	/**
	 * When the setter returns false, the work stays pending on the connection for a later commit
	 * or for the release rollback.
	 */
	private void commit(Connection con, PreparedStatementSetterCommit setter) throws SQLException {
		if (setter.commit()) {
			con.commit();
		}
	}
}
