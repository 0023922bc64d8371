/*
 * Checks that each field marked @FieldTranslator gets its text written to the field of the same
 * name plus Text. This holds both when the translator bean is called directly and when an advice
 * translates what an annotated AccountService method returns. All tests share the context built
 * from bean-dictionary.xml. StatusResolver answers to the name STATUS and maps the codes A and B
 * to texts, and the service is looked up by its interface type.
 */
package com.belrarix.j2ee.framework.bean;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.belrarix.j2ee.framework.bean.dictionary.AbstractDictionaryTranslationResolver;
import com.belrarix.j2ee.framework.bean.dictionary.BeanDictionaryFieldsResolvableTranslator;
import com.belrarix.j2ee.framework.bean.dictionary.FieldTranslator;
import com.belrarix.j2ee.framework.bean.dictionary.aop.MethodReturnTranslationResolver;

/** Dictionary translation of bean fields, directly and around a marked method */
public class BeanDictionaryTranslationTest {

	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void start() {
		context = new ClassPathXmlApplicationContext("bean/bean-dictionary.xml");
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	@Test
	public void theReturnOfAMarkedMethodIsTranslatedByTheAdvice() {
		AccountService service = context.getBean(AccountService.class);
		// find is annotated, so the Account it returns comes back with statusText Active for code
		// A; findUnmarked is not annotated, and its statusText stays null.
		assertEquals("Active", service.find("A").statusText);
		assertEquals(null, service.findUnmarked("A").statusText);
		// For a returned list, each element is translated on its own.
		List<Account> accounts = service.findAll();
		assertEquals("Active", accounts.get(0).statusText);
		assertEquals("Blocked", accounts.get(1).statusText);
	}

	@Test
	public void multipleValuesEmptyValuesAndTextsAlreadySet() {
		BeanDictionaryFieldsResolvableTranslator translator = context.getBean(BeanDictionaryFieldsResolvableTranslator.class);
		Account account = new Account("");
		// kinds names the resolver in lower case yet reaches StatusResolver, so the test expects
		// names to match regardless of case. The comma separator splits A,B, translates each code
		// and joins Active and Blocked with a comma.
		account.kinds = "A,B";
		translator.resolve(account);
		assertEquals("Active,Blocked", account.kindsText);
		// An empty status gives an empty text, not null.
		assertEquals("", account.statusText);

		account = new Account("");
		// An empty kinds value falls back to the DEFAULT_VALUE none.
		account.kinds = "";
		translator.resolve(account);
		assertEquals("none", account.kindsText);

		account = new Account("A");
		// A text that is already set is not overwritten.
		account.statusText = "kept";
		translator.resolve(account);
		assertEquals("kept", account.statusText);
	}

	@Test(expected = IllegalArgumentException.class)
	public void anUnknownResolverNameIsRefused() {
		// NOSUCH matches no resolver, and the translator throws IllegalArgumentException.
		context.getBean(BeanDictionaryFieldsResolvableTranslator.class).resolve(new Unknown());
	}

	public static class Account {
		@FieldTranslator(resolverName = "STATUS")
		public String status;
		public String statusText;
		@FieldTranslator(resolverName = "status", parameters = "[Separator:comma;DEFAULT_VALUE:none]")
		public String kinds;
		public String kindsText;

		public Account(String status) {
			this.status = status;
		}

		public String getStatusText() {
			return statusText;
		}

		public String getKindsText() {
			return kindsText;
		}
	}

	public static class Unknown {
		@FieldTranslator(resolverName = "NOSUCH")
		public String code = "A";
		public String codeText;
	}

	public static class StatusResolver extends AbstractDictionaryTranslationResolver {
		private static final Map<String, String> TEXTS = new HashMap<String, String>();
		static {
			TEXTS.put("A", "Active");
			TEXTS.put("B", "Blocked");
		}

		/**
		 * Looks the raw field value up in TEXTS, so an unknown code gives null; the other
		 * arguments are not used here.
		 */
		@Override
		protected Object translate(Map<String, String> paramters, Object bean, String fieldName, Object fieldValue, String unit) {
			return TEXTS.get(fieldValue);
		}

		@Override
		public String getResolverName() {
			return "STATUS";
		}
	}

	public interface AccountService {
		Account find(String status);

		Account findUnmarked(String status);

		List<Account> findAll();
	}

	public static class AccountServiceImpl implements AccountService {
		@MethodReturnTranslationResolver
		public Account find(String status) {
			return new Account(status);
		}

		public Account findUnmarked(String status) {
			return new Account(status);
		}

		@MethodReturnTranslationResolver
		public List<Account> findAll() {
			return Arrays.asList(new Account("A"), new Account("B"));
		}
	}
}
