/*
 * Keeps, per thread, one non-autocommit JDBC connection for each data source.
 * JdbcTransactionTemplate obtains it through getConnection. releaseConnection must be called at
 * the end of the thread's work to roll back, reset and close every bound connection.
 */
package com.belrarix.j2ee.framework.orm.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * 按线程绑定 {@link JdbcTransactionTemplate} 使用的数据库连接(每个数据源一个,非自动提交)
 */
public abstract class TransactionSynchronizationManager {

	private static final Log LOGGER = LogFactory.getLog(TransactionSynchronizationManager.class);

	/**
	 * The map is per thread, so no synchronization is needed; keys are DataSource instances.
	 */
	private static final ThreadLocal<Map<DataSource, Connection>> CONNECTIONS = new ThreadLocal<Map<DataSource, Connection>>();

	static Connection getConnection(DataSource dataSource) throws SQLException {
		Map<DataSource, Connection> connections = CONNECTIONS.get();
		if (connections == null) {
			connections = new HashMap<DataSource, Connection>();
			// The map is created lazily on a thread's first request.
			CONNECTIONS.set(connections);
		}
		Connection con = connections.get(dataSource);
		if (con == null) {
			con = dataSource.getConnection();
			// Autocommit is turned off as soon as the connection is opened, so nothing is
			// committed until JdbcTransactionTemplate calls commit.
			con.setAutoCommit(false);
			connections.put(dataSource, con);
		}
		return con;
	}

	/**
	 * 回滚未提交的操作并关闭当前线程绑定的连接
	 */
	public static void releaseConnection() {
		Map<DataSource, Connection> connections = CONNECTIONS.get();
		// The binding is removed before the connections are closed, so the thread is unbound even
		// if a close fails. A second call finds null and returns.
		CONNECTIONS.remove();
		if (connections == null) {
			return;
		}
		for (Connection con : connections.values()) {
			try {
				// Rollback discards uncommitted work; autocommit is restored before the connection
				// goes back to the pool.
				con.rollback();
				con.setAutoCommit(true);
			} catch (SQLException e) {
				LOGGER.warn("Cannot rollback the thread bound connection", e);
			} finally {
				// The connection is closed in finally, so a failed rollback still does not leak
				// it.
				JdbcUtils.closeConnection(con);
			}
		}
	}
}
