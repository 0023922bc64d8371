/*
 * Runs a MyBatis select with a page criteria through the plugins of orm-mybatis-context.xml. It
 * runs once on MariaDB with dialect mysql and once on in-memory H2 in Oracle mode with dialect
 * oracle. The helper seeds the user table and builds a context from the XML around two registered
 * singletons. It then checks the paging parameters the criteria produces and the second page of
 * matching ids. It also checks the database type and current-time expression the plugins add to
 * the parameter map, and the totals in the criteria's page output.
 */
package com.belrarix.j2ee.framework.orm.mybatis;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSession;
import org.junit.Test;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import com.belrarix.j2ee.framework.core.annoconverter.converter.SqlLikeType;
import com.belrarix.j2ee.framework.core.pagination.PageInfo;
import com.belrarix.j2ee.framework.orm.mybatis.criteria.AbstractMybatisSearchPageCriteria;
import com.belrarix.j2ee.framework.orm.utils.SqlParserUtils;

/**
 * A page criteria through the MyBatis pagination and database-aware plugins of orm-mybatis-context.xml,
 * on MariaDB (dialect mysql) and on H2 in Oracle mode (dialect oracle).
 */
public class MybatisSearchPageCriteriaTest {

	/**
	 * The getter returns a LIKE value rather than the raw name: "Bob" becomes "Bob%".
	 */
	public static class UserCriteria extends AbstractMybatisSearchPageCriteria {
		private String userName;

		public String getUserName() {
			return SqlParserUtils.toLikeSqlValue(userName, SqlLikeType.LikeType.Left);
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}
	}

	@Test
	public void aSelectWithAPageCriteriaReturnsThePageAndTheTotalOnMysql() {
		// The third argument is the current-time expression expected for the dialect, NOW() here
		// and SYSDATE for Oracle.
		assertSecondPageOfBob(new DriverManagerDataSource("jdbc:mariadb://localhost:3306/belrarix", "belrarix", "belrarix"), "mysql", "NOW()");
	}

	@Test
	public void aSelectWithAPageCriteriaReturnsThePageAndTheTotalOnOracle() {
		assertSecondPageOfBob(new DriverManagerDataSource("jdbc:h2:mem:ormmybatis;MODE=Oracle;DB_CLOSE_DELAY=-1"), "oracle", "SYSDATE");
	}

	private void assertSecondPageOfBob(DataSource dataSource, String dialect, String databaseNow) {
		createUsers(new JdbcTemplate(dataSource));
		GenericApplicationContext context = new GenericApplicationContext();
		Properties properties = new Properties();
		properties.setProperty("dialect", dialect);
		context.getBeanFactory().registerSingleton("dataSource", dataSource);
		// The Properties bean registered as "dialect" carries the dialect name into the XML
		// configuration.
		context.getBeanFactory().registerSingleton("dialect", properties);
		new XmlBeanDefinitionReader(context).loadBeanDefinitions("orm/orm-mybatis-context.xml");
		context.refresh();
		try {
			UserCriteria criteria = new UserCriteria();
			criteria.setUserName("Bob");
			criteria.setCurrentPage(2);
			criteria.setPageSize(10);
			Map<String, Object> parameters = criteria.getSearchParameterCriteria();
			assertEquals("Bob%", parameters.get("userName"));
			// Page 2 with size 10 starts at row 11 and ends at row 20; startRow and beginRow both
			// hold the first row.
			assertEquals(Arrays.asList(11, 11, 20), Arrays.asList(parameters.get("startRow"), parameters.get("beginRow"), parameters.get("endRow")));

			List<Number> ids = context.getBean(SqlSession.class).selectList("ormMybatisUser.findUsers", parameters);

			// Ids 1 to 25 are named Bob1 to Bob25 and match "Bob%", while 26 to 28 do not, so page
			// 2 holds ids 11 to 20.
			assertEquals("[11, 12, 13, 14, 15, 16, 17, 18, 19, 20]", ids.toString());
			// These keys were not in the map before selectList, so the plugins write them into the
			// same map that was passed in.
			assertEquals(dialect, parameters.get("databaseType"));
			assertEquals(databaseNow, parameters.get("Database_Now"));
			PageInfo pageInfo = criteria.getPageOutput().getPageInfo();
			// 25 matching rows in pages of 10 give 3 pages (10, 10 and 5), with page 2 current.
			assertEquals(Arrays.asList(25, 3, 2), Arrays.asList(pageInfo.getTotalCounts(), pageInfo.getPageCounts(), pageInfo.getCurrentPage()));
		} finally {
			context.close();
		}
	}

	private void createUsers(JdbcTemplate jdbcTemplate) {
		jdbcTemplate.execute("CREATE TABLE IF NOT EXISTS T_ORM_MYBATIS_USER (ID INT PRIMARY KEY, USER_NAME VARCHAR(32), CREATED TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		for (int id = 1; id <= 28; id++) {
			try {
				// Ids 1 to 25 get "Bob" names and 26 to 28 "Ann" names, all created a minute ago;
				// a duplicate id on a later run is ignored, so each id keeps one row.
				jdbcTemplate.update("INSERT INTO T_ORM_MYBATIS_USER (ID, USER_NAME, CREATED) VALUES (?, ?, ?)", id, (id <= 25 ? "Bob" : "Ann") + id,
						new java.sql.Timestamp(System.currentTimeMillis() - 60000));
			} catch (DataIntegrityViolationException e) {
				// left by an earlier run
			}
		}
	}
}
