/*
 * Reflection helpers that find methods by name, invoke them, and read or write fields. Invoking by
 * name goes through getMethod to the single MethodCache. The cache tries the bare name first and
 * then each prefixed name, and it stores either the Method it found or null under a key built from
 * the class, name, parameter types and prefix list. Failures during invocation are converted to
 * BaseException: a WriteFileSystemException is rethrown as is, and any other failure is wrapped in
 * SystemException. Field writes use a JavaBean setter when one is writable and otherwise assign
 * the field directly, converting string values for array, primitive and Number fields.
 */
package com.belrarix.j2ee.framework.core.reflect;

import com.belrarix.j2ee.framework.core.exception.BaseException;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.exception.SystemException;
import com.belrarix.j2ee.framework.core.exception.WriteFileSystemException;
import com.belrarix.j2ee.framework.core.utils.ClassUtils;
import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.Assert;
import org.springframework.util.ReflectionUtils;

public final class InvokeUtils {

	private InvokeUtils() {
		//UtilityClass
	}

	/**
	 * Default prefix list. Because getPrefixs always puts "" first, passing this list means only
	 * the unprefixed method name is tried.
	 */
	private static final String[] PREFIXS_METHODS = new String[] { "" };

	/**
	 * Makes the method accessible, then invokes it. Any failure is first converted to
	 * BaseException, so a WriteFileSystemException reaches the caller unwrapped.
	 */
	public static Object invoke(Object target, Method method, Object[] args) {

		try {
			if (!method.isAccessible())
				method.setAccessible(true);

			return method.invoke(target, args);

		} catch (Exception e) {
			BaseException ep = ExceptionUtils
					.convertThrowableToBaseException(e);
			if (ep instanceof WriteFileSystemException) {
				throw ep;
			}
			throw new SystemException("Sorry, the method [" + method.getName()
					+ "] cannot be invoked in " + target.getClass().getName(),
					e);
		}

	}

	public static Object invoke(Object target, String methodName,
			Class[] argClasses, Object[] args) {

		return invoke(target, methodName, argClasses, args, PREFIXS_METHODS);
	}

	public static Object invoke(Object target, String methodName,
			Class[] argClasses, Object[] args, String[] prefixs) {

		return invoke(target, methodName, argClasses, args, prefixs, null);

	}

	/**
	 * A null target returns null without any lookup. Otherwise the method is resolved with
	 * ignoreExp true, so a missing method comes back as null and is reported by the
	 * SystemException below.
	 */
	public static Object invoke(Object target, String methodName,
			Class[] argClasses, Object[] args, String[] prefixs,
			MethodInvokeCallback callback) {

		if (target == null)
			return null;

		Method method = getMethod(target.getClass(), methodName, argClasses,
				prefixs, true);
		if (TypeChecker.isNull(method)) {
			throw new SystemException("Sorry, the method [" + methodName
					+ "] cannot be invoked in " + target.getClass().getName());
		}

		if (!method.isAccessible())
			method.setAccessible(true);

		// The callback sees the resolved, already accessible Method before it is invoked.
		if (!TypeChecker.isNull(callback)) {
			callback.callback(method);
		}

		try {
			return method.invoke(target, args);
		} catch (Throwable e) {
			BaseException ep = ExceptionUtils
					.convertThrowableToBaseException(e);
			if (ep instanceof WriteFileSystemException) {
				throw ep;
			}
			throw new SystemException("Sorry, the method [" + methodName
					+ "] cannot be invoked in " + target.getClass().getName(),
					e);
		}
	}

	/**
	 * 根据方法名而获得其实际的方法
	 * 
	 * @param clz
	 *            类
	 * @param methodName
	 *            方法名称
	 * @param paramClass
	 *            参数的类型
	 * @param prefixs
	 *            对应的前缀
	 * @param ignoreExp
	 *            是否忽略异常
	 * @return Method 方法名称
	 */
	public static Method getMethod(Class clz, String methodName,
			Class[] paramClass, String[] prefixs, boolean ignoreExp) {

		return MethodCache.getInstance().getMethod(clz, methodName, paramClass,
				prefixs, ignoreExp);
	}

	public static Method getMethod(Class clz, String methodName,
			Class[] paramClass, boolean ignoreExp) {

		return getMethod(clz, methodName, paramClass, PREFIXS_METHODS,
				ignoreExp);
	}

	/**
	 * Ignores parameter types and returns the first method with the given name, in the order
	 * ClassUtils.getAllMethodsAsClass returns them.
	 */
	public static Method findMethod(Class clz, String methodName) {
		Method[] methods = ClassUtils.getAllMethodsAsClass(clz);
		for (Method method : methods) {

			if (method.getName().equals(methodName)) {
				return method;
			}
		}
		return null;
	}

	/**
	 * With null parameter types the search goes by name only. Otherwise Spring's
	 * ReflectionUtils.findMethod needs the given parameter types and also searches superclasses. A
	 * null result is turned into NoSuchMethodException, so ignoreExp decides between returning
	 * null and throwing SystemException.
	 */
	public static Method findMethod(Class clz, String methodName,
			Class[] paramClass, boolean ignoreExp) {
		try {
			if (TypeChecker.isNull(paramClass)) {
				return findMethod(clz, methodName);
			}
			Method method = ReflectionUtils.findMethod(clz, methodName, paramClass);
			if (method == null)
				throw new NoSuchMethodException(methodName);
			return method;
		} catch (Exception e) {
			if (ignoreExp)
				return null;
			throw new SystemException("Sorry, the method [" + methodName
					+ "] cannot be found in " + clz.getName(), e);

		}
	}

	/**
	 * 判断配置的方法是否存在
	 * 
	 * @param clz
	 * @param methodName
	 * @param paramClass
	 * @return
	 */
	public static boolean isMethodAvailable(Class clz, String methodName,
			Class[] paramClass) {
		// Looks up with ignoreExp true, and any Throwable also counts as not available.
		try {
			Method method = findMethod(clz, methodName, paramClass, true);
			return !TypeChecker.isNull(method);
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * 根据前缀和方法名称拼装出新的方法名称
	 * 
	 * @param prefix
	 *            对应的类型
	 * @param methodName
	 *            方法名称
	 * @return String 要获取的方法名称
	 */
	public static String getMethodName(String prefix, String methodName) {

		// Example: prefix "get" with "name" gives "getName", and "x" gives "getX". A prefix that
		// TypeChecker.isEmpty treats as empty leaves the name unchanged.
		if (TypeChecker.isEmpty(prefix))
			return methodName;

		// 将第一个字母大写
		if (methodName.length() <= 1)
			return prefix + methodName.toUpperCase();
		return prefix + methodName.substring(0, 1).toUpperCase()
				+ methodName.substring(1);
	}

	/**
	 * Process-wide cache of method lookups. Misses are stored as null as well, and entries are
	 * never removed. Every lookup is synchronized on the single instance.
	 */
	private static class MethodCache {

		// 保存管理的方法
		private Map<String, Method> methodContainers = new HashMap<String, Method>();

		private static final MethodCache INSTANCE = new MethodCache();

		public static MethodCache getInstance() {
			return INSTANCE;
		}

		/**
		 * 根据方法名而获得其实际的方法
		 * 
		 * @param clz
		 *            类
		 * @param methodName
		 *            方法名称
		 * @param paramClass
		 *            参数的类型
		 * @param prefixs
		 *            对应的前缀
		 * @param ignoreExp
		 *            是否忽略异常
		 * @return Method 方法
		 */
		public synchronized Method getMethod(Class clz, String methodName,
				Class[] paramClass, String[] prefixs, boolean ignoreExp) {

			// Example: class com.x.Foo, name "name", parameter types {String.class} and prefixes
			// {"get"} give the key "com.x.Foo.name.java.lang.String[get]".
			String key = getMethodCacheKey(clz, methodName, paramClass) + Arrays.toString(prefixs);
			// A cached null means an earlier search failed. Whether that throws depends only on
			// this call's ignoreExp, because calls with either setting share the entry.
			if (methodContainers.containsKey(key)) {

				Method method = methodContainers.get(key);
				if (TypeChecker.isNull(method) && !ignoreExp)
					throw new SystemException("Sorry, any methods "
							+ methodName + " cannot be discoveried in "
							+ clz.getName());

				return method;
			}

			StringBuffer allMethods = new StringBuffer(50);

			// Names are tried in list order, so an unprefixed method wins over a prefixed one. For
			// example, with prefixes {"get"} and name "name", "name" is tried before "getName".
			Iterator<String> it = getPrefixs(prefixs).iterator();
			while (it.hasNext()) {

				String prefix = it.next();
				String realMethodName = getMethodName(prefix, methodName);

				allMethods.append(realMethodName + "(...) ");

				if (isMethodAvailable(clz, realMethodName, paramClass)) {

					Method method = InvokeUtils.findMethod(clz,
							getMethodName(prefix, methodName), paramClass, true);
					methodContainers.put(key, method);
					return methodContainers.get(key);
				}
			}

			// Records the miss so later calls skip the search.
			methodContainers.put(key, null);

			// The message lists every name tried, for example "name(...) getName(...) ".
			if (!ignoreExp)
				throw new SystemException("Sorry, any methods " + allMethods
						+ " cannot be discoveried in " + clz.getName());

			return null;
		}

		/**
		 * Returns "" followed by the given prefixes; a null array counts as no prefixes.
		 */
		private List<String> getPrefixs(String[] prefixs) {

			if (prefixs == null)
				prefixs = new String[0];

			List<String> prefixLists = new ArrayList<String>(prefixs.length + 1);
			// 默认方法上面没有前缀
			prefixLists.add("");
			if (prefixs.length > 0)
				prefixLists.addAll(Arrays.asList(prefixs));

			return prefixLists;
		}

		/**
		 * The key is the class name, then the method name, then each parameter type name, each
		 * part preceded by a dot, for example "com.x.Foo.save.java.lang.String". A null array or
		 * an empty array both produce "com.x.Foo.save".
		 */
		private static String getMethodCacheKey(Class clz, String methodName,
				Class[] paramClass) {

			if (paramClass == null)
				return clz.getName() + "." + methodName;

			String paramKey = "";
			for (Class paramClz : paramClass) {
				paramKey = paramKey + "." + paramClz.getName();
			}
			return clz.getName() + "." + methodName + paramKey;
		}
	}

	/**
	 * Spring's lookup also searches superclasses and returns null when no field matches.
	 */
	public static Field findField(Class targetClz, String fieldName) {
		return ReflectionUtils.findField(targetClz, fieldName);
	}

	public static Object getFieldValue(Object target, Field field) {
		Assert.notNull(target);
		Assert.notNull(field);
		ReflectionUtils.makeAccessible(field);
		return ReflectionUtils.getField(field, target);
	}

	/**
	 * If no field has that name, the null field fails the Assert in the overload it calls.
	 */
	public static Object getFieldValue(Object target, String fieldName) {
		Assert.notNull(target);
		return getFieldValue(target, findField(target.getClass(), fieldName));
	}

	public static void setField(Object target, String fieldName, Object value) {
		Assert.notNull(target);
		Field field = findField(target.getClass(), fieldName);
		Assert.notNull(field, "The field cannot be found for field ["
				+ fieldName + "]");
		setField(target, field, value);
	}

	/**
	 * A null value is replaced by ObjectUtils.getPrimitiveNullValue for the field type before
	 * writing. A writable property is set through PropertyUtils; otherwise, or if setting through
	 * PropertyUtils throws, the field is assigned directly.
	 */
	public static void setSetterMethodOrField(Object target, Field fieldName,
			Object value) {
		try {
			if (TypeChecker.isNull(value))
				value = ObjectUtils.getPrimitiveNullValue(fieldName.getType());

			if (PropertyUtils.isWriteable(target, fieldName.getName())) {
				PropertyUtils.setProperty(target, fieldName.getName(), value);
			} else {
				setField(target, fieldName, value);
			}
		} catch (Exception e) {
			setField(target, fieldName, value);
		}
	}

	/**
	 * Unlike the Field overload, null is not substituted here. The fallback goes through setField
	 * by name, which asserts that the field exists.
	 */
	public static void setSetterMethodOrField(Object target, String fieldName,
			Object value) {
		try {

			if (PropertyUtils.isWriteable(target, fieldName)) {
				BeanUtils.setProperty(target, fieldName, value);
			} else {
				setField(target, fieldName, value);
			}
		} catch (Exception e) {
			setField(target, fieldName, value);
		}
	}

	/**
	 * A string written to an array field is split on "," or ";", so "a,b;c" yields three parts.
	 * Null becomes the type's null value, and a string for a primitive or Number field is
	 * converted with ObjectUtils.getPrimitiveValue. Any failure, including a failed Assert, is
	 * logged and rethrown as a BaseException.
	 */
	public static void setField(Object target, Field field, Object value) {
		try {
			Assert.notNull(target);
			Assert.notNull(field);
			ReflectionUtils.makeAccessible(field);
			// 如果value是字符串类型的话,而目标是数组，则定义分割符
			if (field.getType().isArray() && value instanceof String)
				value = StringUtils.splitBySeparators(String.valueOf(value),
						",", ";");
			if (TypeChecker.isNull(value))
				value = ObjectUtils.getPrimitiveNullValue(field.getType());
			else if ((ObjectUtils.isBasicPrimitiveType(field.getType()) || Number.class
					.isAssignableFrom(field.getType()))
					&& value instanceof String)
				value = ObjectUtils.getPrimitiveValue(field.getType(), value);

			ReflectionUtils.setField(field, target, value);
		} catch (Exception e) {
			Logger.error("\r\n--------------------------------------------------------------------\r\n"
					+ " Field:" + field + " Value :" + value + " Target:" + target,e);
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	/**
	 * Returns the first type argument of a Collection field declared with a parameterized type:
	 * List<String> gives String.class. A raw List, or a field that is not a Collection, gives
	 * null.
	 */
	public static Class getCollectionActualGenericType(Field f) {

		if (Collection.class.isAssignableFrom(f.getType())) {

			Type fc = f.getGenericType();
			if (fc instanceof ParameterizedType) {

				ParameterizedType pt = (ParameterizedType) fc;
				return (Class) pt.getActualTypeArguments()[0];
			}
		}
		return null;
	}

	/**
	 * Used only by setField to log failed assignments.
	 */
	private final static Log Logger = LogFactory.getLog(InvokeUtils.class);
}
