/*
 * Drives the MediumSessionMapperOperations bean of a Spring XML context against MariaDB, using one
 * annotated bean. It covers insert, find, example queries, update, merge, a one-shot
 * select-for-update, batch insert, a row callback and copy-with-delete. The static setup creates
 * and empties the main and copy tables before starting the context. The context and JdbcTemplate
 * are public statics because TableConfigureJdbcTemplateTest reuses this setup. The single test
 * runs its steps in order, and each step relies on rows left by the ones before.
 */
package com.belrarix.j2ee.framework.orm.medium.mapper;

import static org.junit.Assert.*;

import com.belrarix.j2ee.framework.orm.medium.MediumSessionMapperOperations;
import com.belrarix.j2ee.framework.orm.medium.MediumSessionRowRelatiedObjectMapperCallback;
import com.belrarix.j2ee.framework.orm.medium.MediumnSessionSelectForUpdate;
import com.belrarix.j2ee.framework.orm.medium.annotation.BeforeInsert;
import com.belrarix.j2ee.framework.orm.medium.annotation.Column;
import com.belrarix.j2ee.framework.orm.medium.annotation.ID;
import com.belrarix.j2ee.framework.orm.medium.annotation.Order;
import com.belrarix.j2ee.framework.orm.medium.annotation.SysDate;
import com.belrarix.j2ee.framework.orm.medium.annotation.Table;
import com.belrarix.j2ee.framework.orm.medium.annotation.TableCopy;
import com.belrarix.j2ee.framework.orm.medium.field.PersistentBeanTableDefinition;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Annotated-bean CRUD through MediumSessionMapper built from Spring XML (medium XML + scanner) on MariaDB.
 */
public class MediumSessionMapperTest {

	/**
	 * Both tables share this definition, so a copied row fits the copy table unchanged.
	 */
	static final String COLUMNS = "(id VARCHAR(40) PRIMARY KEY, user_name VARCHAR(50), amount DECIMAL(12,2), score DOUBLE, created DATETIME)";

	public static ClassPathXmlApplicationContext context;
	public static JdbcTemplate jdbc;

	/**
	 * TableCopy names the table that copyWithDelete writes to, as the count query on
	 * orm_medium_user_copy checks.
	 */
	@Table("orm_medium_user")
	@TableCopy("orm_medium_user_copy")
	public static class MediumUser {
		@ID @Column private String id;
		/**
		 * Descending order on userName is why a full queryList returns Zed first and Ann third
		 * among Zed, Bobby and Ann.
		 */
		@Column @Order(patter = Order.Pattern.DESC) private String userName;
		@Column private BigDecimal amount;
		@Column private Double score;
		/**
		 * created is never set by the test, yet it is non-null after insert.
		 */
		@Column @SysDate private Date created;

		public MediumUser() {
		}

		/**
		 * amount is taken as a string so the BigDecimal is exact; null fields stay null so the
		 * bean can also serve as a query example.
		 */
		MediumUser(String id, String userName, String amount, Double score) {
			this.id = id;
			this.userName = userName;
			this.amount = amount == null ? null : new BigDecimal(amount);
			this.score = score;
		}

		/**
		 * The test inserts " Bob " and reads back "Bob", so this runs before the row is written; a
		 * null userName would throw here, so each inserted bean needs a name.
		 */
		@BeforeInsert
		public void trimName() {
			userName = userName.trim();
		}

		public String getId() { return id; }
		public void setId(String id) { this.id = id; }
		public String getUserName() { return userName; }
		public void setUserName(String userName) { this.userName = userName; }
		public BigDecimal getAmount() { return amount; }
		public void setAmount(BigDecimal amount) { this.amount = amount; }
		public Double getScore() { return score; }
		public void setScore(Double score) { this.score = score; }
		public Date getCreated() { return created; }
		public void setCreated(Date created) { this.created = created; }
	}

	@BeforeClass
	public static void start() {
		// Public and static so TableConfigureJdbcTemplateTest can run the same setup.
		jdbc = new JdbcTemplate(new DriverManagerDataSource("jdbc:mariadb://localhost:3306/belrarix", "belrarix", "belrarix"));
		jdbc.execute("CREATE TABLE IF NOT EXISTS orm_medium_user " + COLUMNS);
		jdbc.execute("CREATE TABLE IF NOT EXISTS orm_medium_user_copy " + COLUMNS);
		// Both tables are emptied because later assertions count every row, for example three rows
		// from an empty example.
		jdbc.update("DELETE FROM orm_medium_user");
		jdbc.update("DELETE FROM orm_medium_user_copy");
		// The context starts only after the tables exist, because the scanner in it saves a table
		// snapshot at start.
		context = new ClassPathXmlApplicationContext("orm/medium-mariadb-context.xml");
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	@Test
	public void crudThroughSpringConfiguredMapper() {
		MediumSessionMapperOperations mapper = context.getBean(MediumSessionMapperOperations.class);
		MediumUser bob = new MediumUser(null, " Bob ", "123456.78", 123456.789);
		// insert returns the affected row count and fills the null id with a 32-character
		// generated value.
		assertEquals(1, mapper.insert(bob));
		assertEquals(32, bob.getId().length());
		assertNotNull(bob.getCreated());

		MediumUser found = mapper.find(MediumUser.class, bob.getId());
		assertEquals("Bob", found.getUserName());
		assertEquals(0, new BigDecimal("123456.78").compareTo(found.getAmount()));
		assertEquals(123456.789, found.getScore(), 0);
		// An example with only userName set matches the one row named Bob.
		assertEquals(1, mapper.queryList(new MediumUser(null, "Bob", null, null)).size());
		assertTrue(mapper.exists(MediumUser.class, bob.getId()));

		found.setUserName("Bobby");
		assertEquals(1, mapper.update(found));
		// Only id and score are set, and the name stays "Bobby", so merge leaves null fields of
		// the stored row untouched.
		mapper.merge(new MediumUser(bob.getId(), null, null, 1.5));
		MediumUser merged = mapper.find(MediumUser.class, bob.getId());
		assertEquals("Bobby", merged.getUserName());
		assertEquals(1.5, merged.getScore(), 0);

		// The flag is set for the next find; reading it back as false afterwards shows the find
		// consumed it.
		MediumnSessionSelectForUpdate.openSelectForUpdate();
		assertEquals("Bobby", ((MediumUser) mapper.find(merged)).getUserName());
		assertFalse(MediumnSessionSelectForUpdate.isSelectForUpdate());

		// Ann and Zed join Bobby, giving three rows.
		mapper.insertList(Arrays.asList(new MediumUser(null, "Ann", "1", 1d), new MediumUser(null, "Zed", "2", 2d)));
		List<MediumUser> all = mapper.queryList(new MediumUser());
		assertEquals("Zed", all.get(0).getUserName());
		assertEquals("Ann", all.get(2).getUserName());
		// score > 1.2 matches Bobby (1.5) and Zed (2.0) but not Ann (1.0), so two rows.
		assertEquals(2, mapper.query(MediumUser.class, "score > ?", 1.2).size());
		final List<Object> handled = new ArrayList<Object>();
		// before answers true for the id column only, after hands back the index it is given, and
		// handle collects each result: one call per matching row, two here.
		mapper.queryWithRowCallback(MediumUser.class, "score > ?", new MediumSessionRowRelatiedObjectMapperCallback() {
			public boolean before(PersistentBeanTableDefinition definition, String columnName) {
				return "id".equals(columnName);
			}
			public int after(PersistentBeanTableDefinition definition, String columnName, int index) {
				return index;
			}
			public void handle(PersistentBeanTableDefinition definition, Object result) {
				handled.add(result);
			}
		}, 1.2);
		assertEquals(2, handled.size());

		// One row is moved: it appears once in the copy table and is gone from the main table.
		assertEquals(1, mapper.copyWithDelete(merged));
		assertEquals(1, jdbc.queryForObject("SELECT COUNT(1) FROM orm_medium_user_copy WHERE id = ?", Integer.class, bob.getId()).intValue());
		assertFalse(mapper.exists(merged));
		assertNull(mapper.find(MediumUser.class, bob.getId()));
	}
}
