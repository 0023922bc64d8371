/*
 * Hands out increasing numeric keys from a counter table keyed by TABLENAME and PARAM, and can
 * hand an unused block back. getPrimaryKeyNextVal first runs getMaxNextPrimaryKey, which adds the
 * step to NEXTVAL with an UPDATE and then reads the row back with a SELECT. Long.MIN_VALUE marks a
 * missing row. In that case a row starting at 0 is inserted and the increment and read run once
 * more. The counter table name and the optional update expression are fixed at construction and
 * are spliced into every SQL string.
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

/**
 * <pre>
 *  基于主键维护表的递增ID生成器.
 *   
 *  1.根据tablename,param 在主键维护表中把 NEXTVAL 增加步长
 *  2.读取增加后的 NEXTVAL 作为结果
 *  3.记录不存在时先插入初始值 0 的记录, 再重复 1,2
 * </pre>
 */
public class PrimaryKeyJdbcGenerator{
	private static final Log LOGGER = LogFactory.getLog(PrimaryKeyJdbcGenerator.class);

	/**
	 * Counter table name; it is concatenated into each SQL statement rather than bound as a
	 * parameter.
	 */
	private String primaryKeyTableName;
	private JdbcTransactionTemplate  jdbcTransactionTemplate;
	/**
	 * Optional SQL expression used in place of NEXTVAL+?; when empty, the plain step increment is
	 * used.
	 */
	private String updateSeqFuncSql;

	public PrimaryKeyJdbcGenerator(DataSource dataSource, String primaryKeyTableName,String updateSeqFuncSql) {
		this.jdbcTransactionTemplate = new JdbcTransactionTemplate(dataSource);
		this.primaryKeyTableName = primaryKeyTableName;
		this.updateSeqFuncSql = updateSeqFuncSql;
	}

	/**
	 * 生成主键:
	 * <pre>
	 * 1.递增 tablename,param 对应记录的 NEXTVAL 并读取
	 * 2.记录不存在时先创建初始记录再读取
	 * 3.仍读取不到时抛出 DuplicateKeyException
	 * </pre>
	 */
	public Long getPrimaryKeyNextVal(final String tableName, final String param, final int stepNumber){
		LOGGER.info(new StringBuilder("Long getPrimaryKeyNextVal(Table Name:").append(tableName).append(" Param:").append(param).append(" Step Number:").append(stepNumber).append(") called...").toString());
		
		// Long.MIN_VALUE from here means no counter row exists yet for this tableName and param.
		long maxValue = getMaxNextPrimaryKey(tableName, param, stepNumber);
		LOGGER.info(new StringBuilder("Primary Key Table Name :").append(primaryKeyTableName).append(" Max Value:").append(maxValue).toString());
		if(maxValue != Long.MIN_VALUE){
			return maxValue;
		}
		
		// Creates the row at 0 and increments again, so the first key for a new pair with
		// stepNumber 5 is 5.
		maxValue = getMaxNextPrimaryKeyBeforeCreate(tableName, param, stepNumber);
		if(maxValue != Long.MIN_VALUE){
			return maxValue;
		}
		// Reached only when the row still cannot be read after the insert.
		throw new DuplicateKeyException(new StringBuilder("Please check if dupliated primary key increasement configuration in ")
		.append(primaryKeyTableName).append(". Table Name:").append(tableName).append(" Param:").append(param).toString());
	}
	/**
	 * 主键生成表中创建 NEXTVAL 初始值后再获取
	 */
	private Long getMaxNextPrimaryKeyBeforeCreate(final String tableName, final String param, final int stepNumber) {
		// The finally releases the connection after both the insert and the follow-up increment
		// and read have run.
		try{
			createInitialPrimaryKeyTransaction(tableName, param);
			return getMaxNextPrimaryKey(tableName, param, stepNumber);
		}finally{
			TransactionSynchronizationManager.releaseConnection();
		}
	}

	private void createInitialPrimaryKeyTransaction(final String tableName, final String param) {
		jdbcTransactionTemplate.update(getInsertPrimaryKeySQL(), new PreparedStatementSetterCommit() {
			public void setValues(PreparedStatement ps) throws SQLException {
				ps.setString(1, tableName);
				ps.setString(2, param);
				// New counters start at 0, so the first increment yields exactly the step.
				ps.setLong(3, 0L);
			}
			public boolean commit() {
    			return false;
			}
		});
	}

	/**
	 * 1.首先update 主键维护表中的 NEXTVAL, 增加步长
	 * 2.获取当前主键维护表中 NEXTVAL 值, 无记录时返回 Long.MIN_VALUE
	 */
	private Long getMaxNextPrimaryKey(final String tableName, final String param, final int stepNumber) {
		try{
			//1.增加步长
			jdbcTransactionTemplate.update(getUpdatePrimaryKeySQL(),new PreparedStatementSetterCommit() {
				// Bind order follows the UPDATE text: the step first, then TABLENAME and PARAM in
				// the WHERE clause.
				public void setValues(PreparedStatement ps) throws SQLException {
					ps.setInt(1, stepNumber);
					ps.setString(2, tableName);
					ps.setString(3, param);
				}
				public boolean commit() {
	    			return false;
    			}
			});
			
			//2.取出更新后的值并提交
		return jdbcTransactionTemplate.query(getSearchPrimaryKeySQL(),
						new PreparedStatementSetterCommit() {
							// The increment's setter returns false from commit() and this read's
							// setter returns true, so the read is the step that reports commit.
							public void setValues(PreparedStatement statement) throws SQLException {
								statement.setString(1, tableName);
								statement.setString(2, param);
							}

							public boolean commit() {
								return true;
							}
					
						},
						new org.springframework.jdbc.core.ResultSetExtractor<Long>() {
							public Long extractData(ResultSet rs) throws SQLException,
									DataAccessException {
								// The first row's NEXTVAL is the result; with no row the method
								// falls through to Long.MIN_VALUE.
								if (rs.next()) {
									return rs.getLong(1);
								}
								if (rs.next()) {
									throw new DuplicateKeyException(new StringBuilder("Please check if dupliated primary key increasement configuration in ")
									.append(primaryKeyTableName).append(". Table Name:").append(tableName).append(" Param:").append(param).toString());
								}
								return Long.MIN_VALUE;
							}
						});
		}finally{
			// Runs whether the update, the query or the extractor throws.
			TransactionSynchronizationManager.releaseConnection();
		}
	
	}

    /**
     * 回收没用的primary key 
     */
    public void restoreReservedPrimarykey(final String tableName, final String param, final long currentVal, final int step) {
		try{
			// Guarded UPDATE: with currentVal 100 and step 10, NEXTVAL is set back to 100 only
			// while it still equals 110.
			int changedRow = jdbcTransactionTemplate.update(getRestorePrimaryKeySQL(),new PreparedStatementSetterCommit() {
				public void setValues(PreparedStatement ps) throws SQLException {
					ps.setLong(1, currentVal); 
					ps.setLong(2, currentVal + step);
					ps.setString(3, tableName);
					ps.setString(4, param);
				}

				public boolean commit() {
					return true;
				}
			});
			// Zero rows changed means the counter has already moved past currentVal + step, and
			// nothing is printed.
			if(changedRow > 0){
				System.out.println(new StringBuilder("Successfully Restore next value is ").append(currentVal).append(" on record's table:").append(tableName).append(" param:").append(param).append(" in ").append(primaryKeyTableName).append(" Table.").toString());
			}
		}finally{
			TransactionSynchronizationManager.releaseConnection();
		}
	}

    /**
     * 根据当前NEXTVAL + 递增步长(或自定义函数) 生成新的 NEXTVAL 值  
     */
    private String getUpdatePrimaryKeySQL() {
    	if(!TypeChecker.isEmpty(updateSeqFuncSql)){
        	// Exactly one ? is required so that the step stays bound at index 1 and TABLENAME and
        	// PARAM stay at indexes 2 and 3.
        	Assert.isTrue(StringUtils.getOccuredCounts(updateSeqFuncSql, "?") == 1, new StringBuilder("Please include only one ? as input parameter in your function! [").append(updateSeqFuncSql).append("]").toString());
    		return new StringBuilder("UPDATE ").append(primaryKeyTableName).append(" SET NEXTVAL= ").append(updateSeqFuncSql).append(" WHERE TABLENAME=? AND PARAM=?").toString();
    	}else{
    		return new StringBuilder("UPDATE ").append(primaryKeyTableName).append(" SET NEXTVAL= NEXTVAL+? WHERE TABLENAME=? AND PARAM=?").toString();
    	}
    }

    /**
     * NEXTVAL 仍为 currentVal + step 时恢复为 currentVal
     */
    private String getRestorePrimaryKeySQL() {
    	// Parameters are the restored value, the expected current value, TABLENAME and PARAM, in
    	// that order.
    	return new StringBuilder("UPDATE ").append(primaryKeyTableName).append(" SET NEXTVAL=? WHERE NEXTVAL=? AND TABLENAME=? AND PARAM=?").toString();
    }

    private String getSearchPrimaryKeySQL() {
    	return new StringBuilder("SELECT NEXTVAL FROM ").append(primaryKeyTableName).append("  WHERE TABLENAME=? AND PARAM=?").toString();
	}

	private String getInsertPrimaryKeySQL() {
		// Used only for the initial row, with NEXTVAL bound to 0.
		return new StringBuilder("INSERT INTO ").append(primaryKeyTableName).append("(TABLENAME, PARAM, NEXTVAL) VALUES (?,?,?)").toString();
	}
}
