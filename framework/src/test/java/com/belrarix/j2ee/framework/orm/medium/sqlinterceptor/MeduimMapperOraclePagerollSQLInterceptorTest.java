/*
 * Inserts 26 rows through the medium mapper of an Oracle-dialect XML context on H2, then fetches
 * one page through MeduimMapperOraclePagerollSQLInterceptor. It checks both the rows of that page
 * and the total count the interceptor records. The context is created and closed inside the test.
 */
package com.belrarix.j2ee.framework.orm.medium.sqlinterceptor;

import static org.junit.Assert.*;

import com.belrarix.j2ee.framework.orm.medium.MediumSessionMapperOperations;
import com.belrarix.j2ee.framework.orm.medium.annotation.Column;
import com.belrarix.j2ee.framework.orm.medium.annotation.ID;
import com.belrarix.j2ee.framework.orm.medium.annotation.Order;
import com.belrarix.j2ee.framework.orm.medium.annotation.Table;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Paged queryList with the ROWNUM pager (Oracle's dialect) on H2 in Oracle mode.
 */
public class MeduimMapperOraclePagerollSQLInterceptorTest {

	@Table("T_MEDIUM_PAGE")
	public static class MediumPage {
		/**
		 * The page comes back in id order (ids 11 to 20), so this ordering decides which rows a
		 * page holds.
		 */
		@ID @Column @Order private Integer id;
		@Column private String name;
		@Column private String validFrom;

		public MediumPage() {
		}

		MediumPage(Integer id, String name, String validFrom) {
			this.id = id;
			this.name = name;
			this.validFrom = validFrom;
		}
	}

	@Test
	public void pagedQueryListReturnsTheRequestedRowsAndTotal() {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("orm/medium-oracle-context.xml");
		try {
			MediumSessionMapperOperations mapper = context.getBean(MediumSessionMapperOperations.class);
			List<MediumPage> rows = new ArrayList<MediumPage>();
			for (int i = 1; i <= 25; i++) {
				rows.add(new MediumPage(i, "N" + i, "2020"));
			}
			// Row 26 has a different validFrom, so the "2020" example leaves 25 rows and the total
			// is 25, not 26.
			rows.add(new MediumPage(26, "N26", "2021"));
			mapper.insertList(rows);

			// With (11, 10) and 25 matching rows in id order, the page starts at row 11 and holds
			// 10 rows, ids 11 to 20, so the last name is N20.
			MeduimMapperOraclePagerollSQLInterceptor pager = new MeduimMapperOraclePagerollSQLInterceptor(11, 10);
			List<MediumPage> page = mapper.queryList(new MediumPage(null, null, "2020"), pager);
			assertEquals(10, page.size());
			assertEquals(11, page.get(0).id.intValue());
			assertEquals("N20", page.get(9).name);
			assertEquals(25, pager.getTotalCount());
			assertTrue(pager.hasRecords());
		} finally {
			context.close();
		}
	}
}
