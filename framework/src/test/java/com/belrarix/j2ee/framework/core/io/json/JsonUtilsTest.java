/*
 * Checks JsonUtils writing and reading an Account bean. It also checks a property filter taken
 * from Spring, whose class-bound filters, such as AccountNameFilter, hide more properties of a
 * matching bean.
 */
package com.belrarix.j2ee.framework.core.io.json;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Bean to JSON text (ignored fields left out, dates formatted) and back */
public class JsonUtilsTest {

	public static class Account {
		private String name;
		@JsonIgnoreField
		private String pwd;
		private Date birthday;

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getPwd() { return pwd; }
		public void setPwd(String pwd) { this.pwd = pwd; }
		public Date getBirthday() { return birthday; }
		public void setBirthday(Date birthday) { this.birthday = birthday; }
	}

	/** leaves out the name of every Account */
	public static class AccountNameFilter implements JsonConfigureBeanClassFilter {
		/**
		 * target names the class this filter applies to; when accept returns false, the property
		 * is left out.
		 */
		private Class target = Account.class;

		public Class getTarget() { return target; }
		public boolean accept(Object source, String name, Object value) { return !"name".equals(name); }
	}

	@Test
	public void jsonTextAndBean() {
		Account account = new Account();
		account.setName("郝海蛟");
		account.setPwd("secret");
		// The deprecated Date constructor counts years from 1900 and months from 0, so 115, 6, 19
		// is 19 July 2015 at 10:00.
		account.setBirthday(new Date(115, 6, 19, 10, 0, 0));
		String json = JsonUtils.formatJsonText(account);
		assertEquals("{\"birthday\":\"2015-07-19 10:00:00\",\"name\":\"郝海蛟\"}", json);

		Account back = (Account) JsonUtils.jsonToBean(Account.class, json);
		assertEquals("郝海蛟", back.getName());
		// The text keeps whole seconds only; this date has no milliseconds, so the parsed Date
		// equals the original.
		assertEquals(account.getBirthday(), back.getBirthday());
	}

	@Test
	public void beanClassFiltersOfTheSpringFilter() {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("io/json-context.xml");
		try {
			JsonConfig jsonConfig = new JsonConfig();
			jsonConfig.setJsonPropertyFilter(context.getBean(JsonConfigurePropertyFilter.class));
			Account account = new Account();
			account.setName("a");
			// name is dropped by the class filter and pwd is dropped as well, so only the null
			// birthday remains.
			assertEquals("{\"birthday\":null}", JSONObject.fromObject(account, jsonConfig).toString());
		} finally {
			context.close();
		}
	}
}
