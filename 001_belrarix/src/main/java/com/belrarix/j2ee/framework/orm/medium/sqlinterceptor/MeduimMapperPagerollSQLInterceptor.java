package com.belrarix.j2ee.framework.orm.medium.sqlinterceptor;

/**
 * Paging state that a caller fills with the total row count and reads back to decide whether
 * another page exists.
 */
public interface MeduimMapperPagerollSQLInterceptor {

	/**
	 * @param totalCount the totalCount to set
	 */
	public abstract void setTotalCount(int totalCount);

	/**
	 * @return the totalCount
	 */
	public abstract int getTotalCount();

	/**
	 * @return the hasRecords
	 */
	public abstract boolean hasRecords();

}
