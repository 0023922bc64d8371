/*
 * Exercises three bean helpers on nested fixture classes with one Spring context, built before the
 * first test and closed after the last. Request values reach the helpers through a Struts
 * ActionContext filled by setParameter, while any servlet request passed in stays empty. So each
 * test that reads a parameter calls setParameter first. Order carries the value-bunch field and
 * the option labels, Item carries the duplicate attribute, and TakenNameHandler decides which Item
 * names are taken.
 */
package com.belrarix.j2ee.framework.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;

import com.belrarix.j2ee.framework.bean.beanlist.BeanFieldOptionListResolver;
import com.belrarix.j2ee.framework.bean.beanlist.FieldOption;
import com.belrarix.j2ee.framework.bean.beanlist.annoation.FieldOptionLabel;
import com.belrarix.j2ee.framework.bean.beanlist.annoation.MethodOptionLabel;
import com.belrarix.j2ee.framework.bean.duplicator.DuplicateAttribute;
import com.belrarix.j2ee.framework.bean.duplicator.DuplicateTransactionValidator;
import com.belrarix.j2ee.framework.bean.duplicator.DuplicateValidationBeanMatcher;
import com.belrarix.j2ee.framework.bean.duplicator.DuplicateValidationHandler;
import com.belrarix.j2ee.framework.bean.requestbeans.RequestBeansAssembleGeneralFactory;
import com.belrarix.j2ee.framework.bean.requestbeans.annotation.RequestBeans;
import com.belrarix.j2ee.framework.bean.requestbeans.annotation.RequestBeansValueBunchConfigurer;
import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;
import com.opensymphony.xwork2.ActionContext;

/** A value bunch into sub-beans, option lists from getters, duplicate check on save */
public class BeanAssembleTest {

	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void start() {
		context = new ClassPathXmlApplicationContext("bean/bean-assemble.xml");
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	@Test
	public void aValueBunchBecomesAListOfSubBeans() {
		// The test expects one Item for each comma-separated entry of 7,8,9, with the entry set on
		// qty as an Integer, so the third Item has qty 9.
		setParameter("ids", "7,8,9");
		Order order = new Order();
		new RequestBeansAssembleGeneralFactory().resolveBeans(order, new MockHttpServletRequest());
		assertEquals(3, order.marks.size());
		assertEquals(Integer.valueOf(9), order.marks.get(2).qty);
	}

	@Test
	public void gettersGiveASortedOptionList() {
		// Only getters whose field or method carries a label give options; marks has no label and
		// is left out, which leaves three.
		List<FieldOption> options = context.getBean(BeanFieldOptionListResolver.class).resolveSimple(new Order());
		assertEquals(3, options.size());
		// getTitle gives no order, and the test expects it ahead of Number (order 1) and Customer
		// (order 2).
		assertEquals("Title", options.get(0).getLabel());
		assertEquals("Number", options.get(1).getLabel());
		assertEquals("Customer", options.get(2).getLabel());
		assertEquals("ACME", options.get(2).getValue());
	}

	@Test
	public void aChangedDuplicateAttributeThatIsTakenIsRefused() {
		DuplicateTransactionValidator validator = context.getBean(DuplicateTransactionValidator.class);
		Item item = new Item();
		item.name = "bob";
		// original_name holds the value name had before editing. It equals the current bob, so the
		// attribute counts as unchanged and the call returns, even though the handler says bob is
		// taken.
		setParameter("original_name", "bob");
		validator.validateThrowAppExpForDuplicate(item);
		// Now name has changed from alice to bob, which the handler reports as taken.
		setParameter("original_name", "alice");
		try {
			validator.validateThrowAppExpForDuplicate(item);
			fail();
		} catch (ApplicationException e) {
			assertEquals(OperationResultConstants.FAILED_DATABASE_BUSINESS_DUPLICATION_ERROR.getMessageCode(), e.getMessageCode());
			assertEquals("bob", e.getResultMessageArguments()[0]);
		}
		try {
			// Order has no @DuplicateAttribute field and no handler matched to its class, and the
			// validator refuses it with IllegalArgumentException.
			validator.validateThrowAppExpForDuplicate(new Order());
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * Each call installs a new ActionContext, so only the last parameter set is visible; the value
	 * is wrapped in a String array, the form Struts gives request parameters.
	 */
	private static void setParameter(String name, String value) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put(name, new String[] { value });
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ActionContext.getContext().setParameters(parameters);
	}

	@RequestBeans
	public static class Order {
		@FieldOptionLabel(label = "Number", order = 1)
		private String orderNo;
		@FieldOptionLabel(label = "Customer", order = 2)
		private String customer = "ACME";
		@RequestBeansValueBunchConfigurer(targetBeanClass = Item.class, fieldNames = "qty", targetResourceName = "ids")
		private List<Item> marks;

		public String getOrderNo() {
			return orderNo;
		}

		public String getCustomer() {
			return customer;
		}

		@MethodOptionLabel(label = "Title")
		public String getTitle() {
			return "order";
		}
	}

	public static class Item {
		@DuplicateAttribute
		private String name;
		private Integer qty;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Integer getQty() {
			return qty;
		}

		public void setQty(Integer qty) {
			this.qty = qty;
		}
	}

	/**
	 * Bound to Item by the matcher annotation; only an Item named bob counts as a duplicated
	 * record.
	 */
	@DuplicateValidationBeanMatcher(Item.class)
	public static class TakenNameHandler implements DuplicateValidationHandler<Item> {
		public boolean isDuplicatedRecord(Item record) {
			return "bob".equals(record.name);
		}
	}
}
