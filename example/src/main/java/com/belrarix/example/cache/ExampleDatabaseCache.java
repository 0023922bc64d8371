/*
 * Keeps cache values in the table EXAMPLE_CACHE_VALUE through a JdbcTemplate, looked up by md5 key
 * together with service and method, with an expiry time in epoch seconds. Reads only see rows
 * whose EXPIRE_AT is later than now; expired rows stay in the table until the same key is stored
 * again.
 */
package com.belrarix.example.cache;

import org.springframework.jdbc.core.JdbcTemplate;

import com.belrarix.j2ee.framework.core.memorycache.BusinessServiceDatabaseCache;

/** the Database cache store of the example: table EXAMPLE_CACHE_VALUE (sql/example-cache.sql) */
public class ExampleDatabaseCache extends BusinessServiceDatabaseCache {

	private JdbcTemplate jdbcTemplate;

	/**
	 * Whole seconds, to match EXPIRE_AT: storing with expireInSec 60 at second 1000 writes 1060,
	 * and the row can be read while now is below 1060.
	 */
	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	protected String getValueCachedByDatabase(String service, String method, String md5Key) {
		// Spring's queryForObject throws EmptyResultDataAccessException when no live row matches,
		// so a missing value comes back as an exception, not as null.
		return jdbcTemplate.queryForObject("SELECT CACHE_VALUE FROM EXAMPLE_CACHE_VALUE WHERE MD5_KEY=? AND SERVICE=? AND METHOD=? AND EXPIRE_AT>?",
				String.class, md5Key, service, method, now());
	}

	protected boolean hasCachedValue(String service, String method, String md5Key) {
		// Uses the same conditions as the read above, so true means the read will find a row at
		// that moment.
		return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM EXAMPLE_CACHE_VALUE WHERE MD5_KEY=? AND SERVICE=? AND METHOD=? AND EXPIRE_AT>?",
				Integer.class, md5Key, service, method, now()) > 0;
	}

	public void storeValueToDatabase(String service, String method, String md5Key, String value, int expireInSec) {
		// The delete matches on md5 key alone, so any row with that key is removed before the new
		// one is inserted, whatever its service and method.
		jdbcTemplate.update("DELETE FROM EXAMPLE_CACHE_VALUE WHERE MD5_KEY=?", md5Key);
		jdbcTemplate.update("INSERT INTO EXAMPLE_CACHE_VALUE (MD5_KEY, SERVICE, METHOD, CACHE_VALUE, EXPIRE_AT) VALUES (?,?,?,?,?)",
				md5Key, service, method, value, now() + expireInSec);
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
}
