package com.belrarix.j2ee.framework.orm.mybatis;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.belrarix.j2ee.framework.core.annoconverter.converter.SqlLikeType;
import com.belrarix.j2ee.framework.core.pagination.PageInfo;
import com.belrarix.j2ee.framework.orm.mybatis.criteria.AbstractMybatisSearchPageCriteria;
import com.belrarix.j2ee.framework.orm.utils.SqlParserUtils;

/**
 * F1: a page criteria through the MyBatis pagination and database-aware plugins (orm-mybatis-context.xml) on MariaDB.
 */
public class MybatisSearchPageCriteriaTest {

	public static class UserCriteria extends AbstractMybatisSearchPageCriteria {
		private String userName;

		public String getUserName() {
			return SqlParserUtils.toLikeSqlValue(userName, SqlLikeType.LikeType.Left);
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}
	}

	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void createUsers() {
		context = new ClassPathXmlApplicationContext("orm/orm-mybatis-context.xml");
		JdbcTemplate jdbcTemplate = new JdbcTemplate(context.getBean("dataSource", javax.sql.DataSource.class));
		jdbcTemplate.execute("CREATE TABLE IF NOT EXISTS T_ORM_MYBATIS_USER (ID INT PRIMARY KEY, USER_NAME VARCHAR(32), CREATED DATETIME DEFAULT CURRENT_TIMESTAMP)");
		for (int id = 1; id <= 28; id++) {
			jdbcTemplate.update("INSERT IGNORE INTO T_ORM_MYBATIS_USER (ID, USER_NAME) VALUES (?, ?)", id, (id <= 25 ? "Bob" : "Ann") + id);
		}
	}

	@AfterClass
	public static void close() {
		context.close();
	}

	@Test
	public void aSelectWithAPageCriteriaReturnsThePageAndTheTotal() {
		UserCriteria criteria = new UserCriteria();
		criteria.setUserName("Bob");
		criteria.setCurrentPage(2);
		criteria.setPageSize(10);
		Map<String, Object> parameters = criteria.getSearchParameterCriteria();
		assertEquals("Bob%", parameters.get("userName"));
		assertEquals(Arrays.asList(11, 11, 20), Arrays.asList(parameters.get("startRow"), parameters.get("beginRow"), parameters.get("endRow")));

		List<Integer> ids = context.getBean(SqlSession.class).selectList("ormMybatisUser.findUsers", parameters);

		assertEquals(Arrays.asList(11, 12, 13, 14, 15, 16, 17, 18, 19, 20), ids);
		assertEquals("mysql", parameters.get("databaseType"));
		assertEquals("NOW()", parameters.get("Database_Now"));
		PageInfo pageInfo = criteria.getPageOutput().getPageInfo();
		assertEquals(Integer.valueOf(25), pageInfo.getTotalCounts());
		assertEquals(Integer.valueOf(3), pageInfo.getPageCounts());
		assertEquals(Integer.valueOf(2), pageInfo.getCurrentPage());
	}
}
