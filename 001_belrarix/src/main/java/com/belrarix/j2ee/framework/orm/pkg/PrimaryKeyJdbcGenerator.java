/*
 * Hands out primary key values from a key table with TABLENAME, PARAM and NEXTVAL columns, one row
 * per (table, param) pair. getPrimaryKeyNextVal advances NEXTVAL by a step, either by addition or
 * through a supplied SQL function, and then reads the new value back. When no row exists yet, it
 * inserts a row starting at 0 and tries again. restoreReservedPrimarykey moves NEXTVAL back only
 * if nobody has advanced it since. Each operation ends by calling
 * TransactionSynchronizationManager.releaseConnection in a finally block.
 */
package com.belrarix.j2ee.framework.orm.pkg;

import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.orm.jdbc.JdbcTransactionTemplate;
import com.belrarix.j2ee.framework.orm.jdbc.PreparedStatementSetterCommit;
import com.belrarix.j2ee.framework.orm.jdbc.TransactionSynchronizationManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.util.Assert;

public class PrimaryKeyJdbcGenerator {
	private static final Log LOGGER = LogFactory.getLog(PrimaryKeyJdbcGenerator.class);
	private String primaryKeyTableName;
	private JdbcTransactionTemplate jdbcTransactionTemplate;
	private String updateSeqFuncSql;
	

	/**
	 * The key table name and updateSeqFuncSql are concatenated into SQL text rather than bound as
	 * parameters.
	 */
	public PrimaryKeyJdbcGenerator(DataSource dataSource,String primaryKeyTableName, String updateSeqFuncSql) {
		this.jdbcTransactionTemplate=new JdbcTransactionTemplate(dataSource);
		this.primaryKeyTableName = primaryKeyTableName;
		this.updateSeqFuncSql=updateSeqFuncSql;
	}

	public Long getPrimaryKeyNextVal(String tableName, String param,int stepNumber) {
		LOGGER.info(new StringBuilder("Long getPrimaryKeyNextVal(Table Name:").append(tableName).append(" Param:").append(param).append(" Step Number:").append(stepNumber).append(") called...").toString());
		long maxValue = getMaxNextPrimaryKey(tableName, param,stepNumber);
		LOGGER.info(new StringBuilder("Primary Key Table Name :").append(primaryKeyTableName).append(" Max Value:").append(maxValue).toString());
		// Long.MIN_VALUE is the "no row found" sentinel returned by the result extractor.
		if (maxValue != Long.MIN_VALUE) {
			return maxValue;
		}
		maxValue = getMaxNextPrimaryKeyBeforeCreate(tableName, param,stepNumber);// 当mybatis or
																		// jdbc第一次搜索不到maxkey，说明数据库中没有初始化该table或param，调用该方法初始化后再次搜索
		if(maxValue==Long.MIN_VALUE){
			// Still missing after the insert and retry, so the lookup is reported as a
			// configuration conflict.
			throw new DuplicateKeyException(new StringBuilder("Please check if dupliated primary key increasement configuration in ").append(primaryKeyTableName).append(". Table Name:").append(tableName).append(" Param:").append(param).toString());
		}
		return maxValue;
	}

	private Long getMaxNextPrimaryKeyBeforeCreate(
			String tableName, String param,int stepNumber) {
		try {
			// Inserts the starting row and then runs the same increment-and-read sequence again.
			createInitialPrimaryKeyTransaction(tableName, param);
			return getMaxNextPrimaryKey(tableName, param,stepNumber);
		}finally{
			TransactionSynchronizationManager.releaseConnection();
		}
	}

	private void createInitialPrimaryKeyTransaction(final String tableName,
			final String param) {
		jdbcTransactionTemplate.update(getInsertPrimaryKeySQL(), new PreparedStatementSetterCommit() {
			@Override
			public void setValues(PreparedStatement ps) throws SQLException {
				ps.setString(1, tableName);
				ps.setString(2, param);
				// The row starts at 0, so with step 10 the first value handed out is 10.
				ps.setLong(3, 0L);
			}
			@Override
			public boolean commit() {
				return false;
			}
		});
	}

	private Long getMaxNextPrimaryKey(final String tableName,
			final String param,final int stepNumber) {
		try {
			// Increments first, then reads back below; with NEXTVAL=100 and step 10, the update
			// sets 110 and the query returns 110. These update callbacks return false from
			// commit(), while the read-back query's callback returns true.
			jdbcTransactionTemplate.update(getUpdatePrimaryKeySQL(), new PreparedStatementSetterCommit() {
						@Override
						public void setValues(PreparedStatement ps)
								throws SQLException{
							ps.setInt(1, stepNumber);
							ps.setString(2, tableName);
							ps.setString(3, param);
						}
						@Override
						public boolean commit() {
							return false;
						}
			});

			return jdbcTransactionTemplate.query(getSearchPrimaryKeySQL(), new PreparedStatementSetterCommit(){
				@Override
				public void setValues(PreparedStatement ps)
						throws SQLException {
					ps.setString(1, tableName);
					ps.setString(2, param);
				}

				@Override
				public boolean commit() {
					return true;
				}
			},new ResultSetExtractor<Long>(){
				@Override
				public Long extractData(ResultSet rs)
						throws SQLException, DataAccessException {
					// No row for the pair gives the sentinel; a second row for the same pair
					// throws DuplicateKeyException instead of picking one.
					if(!rs.next())return Long.MIN_VALUE;
					long nextVal = rs.getLong(1);
					if(rs.next()){
						throw new DuplicateKeyException(new StringBuilder("Please check if dupliated primary key increasement configuration in ").append(primaryKeyTableName).append(". Table Name:").append(tableName).append(" Param:").append(param).toString());
					}
					return nextVal;
				}
			});
		}finally{
			TransactionSynchronizationManager.releaseConnection();
		}

	}
	
	/**
	 * Compare-and-set rollback: with currentVal=100 and step=10, NEXTVAL becomes 100 only where it
	 * still equals 110. If another caller has advanced it, no row changes and nothing is printed.
	 */
	public void restoreReservedPrimarykey(final String tableName, final String param,final long currentVal,final int step){
		try {
			int changedRow = jdbcTransactionTemplate.update(getRestorePrimaryKeySQL(), new PreparedStatementSetterCommit() {
				@Override
				public void setValues(PreparedStatement ps)
						throws SQLException{
					ps.setLong(1, currentVal);
					ps.setLong(2, currentVal+step);
					ps.setString(3, tableName);
					ps.setString(4, param);
				}
				@Override
				public boolean commit() {
					return true;
				}
			});
			
			if(changedRow>0){
				System.out.println(new StringBuilder("Successfully Restore next value is ").append(currentVal).append(" on record's table:").append(tableName).append(" param:").append(param).append(" in ").append(primaryKeyTableName).append(" Table.").toString());
			}
		}finally{
			TransactionSynchronizationManager.releaseConnection();
		}
	}
	
	private String getUpdatePrimaryKeySQL() {
		if(!TypeChecker.isEmpty(updateSeqFuncSql)){
			// The function SQL must contain exactly one "?", which receives stepNumber as
			// parameter 1; TABLENAME and PARAM then bind as parameters 2 and 3.
			Assert.isTrue(StringUtils.getOccuredCounts(updateSeqFuncSql, "?")==1,new StringBuilder("Please include only one ? as input parameter in your function! [").append(updateSeqFuncSql).append("]").toString());
			return new StringBuilder("UPDATE ").append(primaryKeyTableName).append(" SET NEXTVAL= ").append(updateSeqFuncSql).append(" WHERE TABLENAME=? AND PARAM=?").toString();
		}else{
			// Without a function, the step is added directly, so NEXTVAL 100 with step 5 becomes
			// 105.
			return new StringBuilder("UPDATE ").append(primaryKeyTableName).append(" SET NEXTVAL= NEXTVAL+?").append(" WHERE TABLENAME=? AND PARAM=?").toString();
		}
	}

	private String getRestorePrimaryKeySQL() {
		return new StringBuilder("UPDATE ").append(primaryKeyTableName).append(" SET NEXTVAL=? WHERE NEXTVAL=? AND TABLENAME=? AND PARAM=?").toString();
	}

	private String getSearchPrimaryKeySQL() {
		return new StringBuilder("SELECT NEXTVAL FROM ").append(primaryKeyTableName).append("  WHERE TABLENAME=? AND PARAM=?").toString();
	}

	private String getInsertPrimaryKeySQL() {
		return new StringBuilder("INSERT INTO ").append(primaryKeyTableName).append("(TABLENAME, PARAM, NEXTVAL) VALUES (?,?,?)").toString();
	}
	
}
