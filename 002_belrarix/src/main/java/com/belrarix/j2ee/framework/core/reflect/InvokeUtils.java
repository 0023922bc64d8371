/*
 * Reflection helpers that invoke methods by Method object or by name, look up methods, read and
 * write fields with value conversion, and report the element type declared on a collection field.
 * Name-based lookups go through the MethodCache singleton. It tries the bare name first and then
 * each prefixed form, and it remembers both hits and misses under a key built from the class,
 * name, parameter types and prefixes. Invocation failures are converted by ExceptionUtils. A
 * WriteFileSystemException is rethrown as is, and anything else is wrapped in a SystemException
 * that names the method and the target class.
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
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.Assert;
import org.springframework.util.ReflectionUtils;

/**
 * JAVA反射机制类
 * 
 * 
 */
public final class InvokeUtils {

	private InvokeUtils() {

	}

	/**
	 * Makes the method accessible if needed, then invokes it with the given target and arguments.
	 */
	public static Object invoke(Object target, Method method, Object[] args) {
		try {
			if(!method.isAccessible()){
				method.setAccessible(true);
			}
			return method.invoke(target, args);
		} catch (Exception e) {
			BaseException ep = ExceptionUtils.convertThrowableToBaseException(e);
			if(ep instanceof WriteFileSystemException){
				throw ep;
			}
			throw new SystemException("Sorry, the method ["+method.getName()+"] cannot be invoked in "
					+ target.getClass().getName(), e);
		}
	}

	/**
	 * 默认方法前缀
	 */
	private static final String[] PREFIXS_METHODS = {""};

	/**
	 * 调用TARGET中方法名称为METHOD，以及入参为ARGS的方法调用
	 * 
	 * @param target
	 * @param methodName
	 * @param args
	 */
	public static Object invoke(Object target, String methodName,
			Class[] argClasses, Object[] args) {
		// With the default prefix array, getPrefixs yields "" twice, so only the bare method name
		// is tried.
		return invoke(target, methodName, argClasses, args, PREFIXS_METHODS);
	}

	public static Object invoke(Object target, String methodName,
			Class[] argClasses, Object[] args, String[] prefixs) {
		return invoke(target, methodName, argClasses, args, prefixs, null);
	}

	/**
	 * 调用TARGET中方法名称为METHOD，以及入参为ARGS的方法调用
	 * 
	 * @param target
	 * @param methodName
	 * @param args
	 */
	public static Object invoke(Object target, String methodName,
			Class[] argClasses, Object[] args, String[] prefixs,
			MethodInvokeCallback callback) {
		// A null target short-circuits to null before any lookup takes place.
		if (target == null) {
			return null;
		}

		// The lookup ignores exceptions, so a missing method comes back as null and the check
		// below throws instead.
		Method method = getMethod(target.getClass(), methodName, argClasses,
				prefixs, true);
		if (TypeChecker.isNull(method)) {
			throw new SystemException("Sorry, the method [" + methodName
					+ "] cannot be invoked in " + target.getClass().getName());
		}
		
		if(!method.isAccessible()){
			method.setAccessible(true);
		}

		// The callback receives the method after it has been made accessible and before it is
		// invoked.
		if (!TypeChecker.isNull(callback)) {
			callback.callback(method);
		}
		try {
			return method.invoke(target, args);
		} catch (Throwable e) {
			BaseException ep = ExceptionUtils.convertThrowableToBaseException(e);
			if(ep instanceof WriteFileSystemException){
				throw ep;
			}
			throw new SystemException("Sorry, the method [" + methodName
					+ "] cannot be invoked in " + target.getClass().getName(),
					e);
		}
	}

	/**
	 * 获取方法
	 * 
	 * @param clz
	 * @param methodName
	 * @param paramClass
	 * @param prefixs
	 * @param ignoreExp
	 * @return
	 */
	public static Method getMethod(Class clz, String methodName,
			Class[] paramClass, String[] prefixs, boolean ignoreExp) {
		return MethodCache.getInstance().getMethod(clz, methodName, paramClass,
				prefixs, ignoreExp);
	}

	/**
	 * 获取方法
	 * 
	 * @param clz
	 * @param methodName
	 * @param paramClass
	 * @param ignoreExp
	 * @return
	 */
	public static Method getMethod(Class clz, String methodName,
			Class[] paramClass, boolean ignoreExp) {
		return getMethod(clz, methodName, paramClass, PREFIXS_METHODS,
				ignoreExp);
	}

	/**
	 * 获取方法
	 * 
	 * @param clz
	 * @param methodName
	 * @return
	 */
	public static Method findMethod(Class clz, String methodName) {
		// Returns the first method with that name in the order ClassUtils.getAllMethodsAsClass
		// gives; parameter types are not compared, so the choice among overloads depends on that
		// order.
		Method[] methods = ClassUtils.getAllMethodsAsClass(clz);
		for (Method method : methods) {
			if (method.getName().equals(methodName)) {
				return method;
			}
		}
		return null;
	}

	/**
	 * 获取方法
	 * 
	 * @param clz
	 * @param methodName
	 * @param paramClass
	 * @param ignoreExp
	 * @return
	 */
	public static Method findMethod(Class clz, String methodName,
			Class[] paramClass, boolean ignoreExp) {
		try {
			// A null paramClass falls back to a name-only search. Otherwise Spring's
			// ReflectionUtils.findMethod is used, and a null result is turned into
			// NoSuchMethodException so that ignoreExp decides the outcome.
			if (TypeChecker.isNull(paramClass)) {
				return findMethod(clz, methodName);
			} else {
				Method method = ReflectionUtils.findMethod(clz, methodName, paramClass);
				if (method == null) {
					throw new NoSuchMethodException(methodName);
				}
				return method;
			}
		} catch (Exception e) {
			if (ignoreExp) {
				return null;
			}
			throw new SystemException("Sorry, the method [" + methodName
					+ "] cannot be found in " + clz.getName(), e);
		}
	}

	/**
	 * 方法是否可用
	 * 
	 * @param clz
	 * @param methodName
	 * @param paramClass
	 * @return
	 */
	public static boolean isMethodAvailable(Class clz, String methodName,
			Class[] paramClass) {
		// Returns true only when a method is found; any throwable counts as unavailable.
		try {
			Method method = InvokeUtils.findMethod(clz, methodName, paramClass,
					true);
			return !TypeChecker.isNull(method);
		} catch (Throwable e) {
			return false;
		}

	}

	/**
	 * 获取方法名称
	 * 
	 * @param prefix
	 * @param methodName
	 * @return
	 */
	public static String getMethodName(String prefix, String methodName) {
		// For example, prefix "get" with "name" gives "getName", with "x" gives "getX", and an
		// empty prefix returns the name unchanged.
		if (TypeChecker.isEmpty(prefix)) {
			return methodName;
		} else if (methodName.length() <= 1) {
			return prefix + methodName.toUpperCase();
		}
		return prefix + methodName.substring(0, 1).toUpperCase()
				+ methodName.substring(1);
	}

	/**
	 * 方法缓存容器
	 */
	private static class MethodCache {
		/**
		 * Maps each lookup key to the method that was found, or to null for a recorded miss, so a
		 * repeated failing lookup skips the scan; entries are never removed.
		 */
		private Map<String, Method> methodContainers = new HashMap<String, Method>();

		/**
		 * 获取实例化
		 */
		private static final MethodCache INSTANCE = new MethodCache();

		public static MethodCache getInstance() {
			return INSTANCE;
		}

		/**
		 * 获取方法
		 * 
		 * @param clz
		 * @param methodName
		 * @param paramClass
		 * @param prefixs
		 * @param ignoreExp
		 * @return
		 */
		public synchronized Method getMethod(Class clz, String methodName,
				Class[] paramClass, String[] prefixs, boolean ignoreExp) {
			// The prefixes are appended through Arrays.toString. For example, String.class,
			// "trim", null parameters and {"get"} give the key "java.lang.String.trim[get]".
			String key = getMethodCacheKey(clz, methodName, paramClass) + Arrays.toString(prefixs);
			if (methodContainers.containsKey(key)) {
				Method method = methodContainers.get(key);
				// A cached miss throws only when ignoreExp is false; otherwise the cached null is
				// returned.
				if (TypeChecker.isNull(method) && !ignoreExp) {
					throw new SystemException("Sorry, any methods "
							+ methodName + " cannot be discoveried in "
							+ clz.getName());
				} else {
					return method;
				}
			}

			StringBuffer allMethods = new StringBuffer(50);
			// The bare name is tried first, then each prefix in order, and the first available
			// method is cached and returned.
			for (String prefix : this.getPrefixs(prefixs)) {
				String realMethodName = getMethodName(prefix, methodName);
				// Collects every name tried so the failure message can list them.
				allMethods.append(realMethodName + "(...) ");
				boolean isAvailable = isMethodAvailable(clz, realMethodName,
						paramClass);
				if (isAvailable) {
					Method method = findMethod(clz, getMethodName(prefix,
							methodName), paramClass, true);
					this.methodContainers.put(key, method);
					return this.methodContainers.get(key);
				}
			}

			// Records the miss so later identical lookups answer from the map.
			this.methodContainers.put(key, null);

			if (!ignoreExp) {
				throw new SystemException("Sorry, any methods " + allMethods
						+ " cannot be discoveried in " + clz.getName());
			} else {
				return null;
			}
		}

		/**
		 * 获取所有前缀
		 * 
		 * @param prefixs
		 * @return
		 */
		private List<String> getPrefixs(String[] prefixs) {
			// A null array leaves only the bare name to try.
			if (prefixs == null) {
				prefixs = new String[] {};
			}
			List<String> prefixLists = new ArrayList<String>(prefixs.length + 1);
			prefixLists.add("");
			if (prefixs.length > 0) {
				prefixLists.addAll(Arrays.asList(prefixs));
			}
			return prefixLists;
		}

		private static String getMethodCacheKey(Class clz, String methodName,
				Class[] paramClass) {
			// Parameter class names are appended with dots, so String.class, "substring" and
			// {int.class} give "java.lang.String.substring.int".
			if (paramClass == null) {
				return clz.getName() + "." + methodName;
			} else {
				String paramKey = "";
				for (Class paramClz : paramClass) {
					paramKey += "." + paramClz.getName();
				}
				return clz.getName() + "." + methodName + paramKey;
			}

		}
	}

	/**
	 * 查找目标targetClz中对应FIELDNAME的Field
	 * 
	 * @param targetClz
	 * @param fieldName
	 * @return
	 * @throws
	 */
	public static Field findField(Class targetClz, String fieldName) {
		// Spring's findField also searches superclasses and returns null when no field matches.
		Field field = ReflectionUtils.findField(targetClz, fieldName);
		return field;
	}

	/**
	 * 通过反射的field获取其中的field值
	 * 
	 * @param target
	 * @param field
	 * @return
	 * @throws
	 */
	public static Object getFieldValue(Object target, Field field) {
		// Spring's Assert.notNull throws IllegalArgumentException on null, so a missing field
		// fails here rather than inside getField.
		Assert.notNull(target);
		Assert.notNull(field);
		ReflectionUtils.makeAccessible(field);
		return ReflectionUtils.getField(field, target);
	}

	/**
	 * 获取对象中指定field的值
	 * 
	 * @param target
	 * @param fieldName
	 * @return
	 * @throws
	 */
	public static Object getFieldValue(Object target, String fieldName) {
		Assert.notNull(target);
		return getFieldValue(target, findField(target.getClass(), fieldName));
	}

	/**
	 * 给target进行field赋值操作
	 * 
	 * @param target
	 * @param fieldName
	 * @param value
	 * @return void
	 * @throws
	 */
	public static void setField(Object target, String fieldName, Object value) {
		Assert.notNull(target);
		Field field = findField(target.getClass(), fieldName);
		setField(target, field, value);
	}

	/**
	 * 进行setter和field的赋值
	 * 
	 * @param target
	 * @param fieldName
	 * @param value
	 * @return void
	 * @throws
	 */
	public static void setSetterMethodOrField(Object target, Field fieldName,
			Object value) {
		// A null value is first replaced by ObjectUtils.getPrimitiveNullValue for the field type.
		// A writable property is then set through PropertyUtils, and otherwise the field is
		// written directly. Any exception falls back to the direct write.
		try {
			if (TypeChecker.isNull(value)) {
				value = ObjectUtils.getPrimitiveNullValue(fieldName.getType());
			}
			if (PropertyUtils.isWriteable(target, fieldName.getName())) {
				PropertyUtils.setProperty(target, fieldName.getName(), value);
			} else {
				setField(target, fieldName, value);
			}
		} catch (Exception e) {
			// 用反射再设置一遍
			setField(target, fieldName, value);
		}
	}

	/**
	 * 进行setter和field的赋值
	 * 
	 * @param target
	 * @param fieldName
	 * @param value
	 * @return void
	 * @throws
	 */
	public static void setSetterMethodOrField(Object target, String fieldName,
			Object value) {
		try {
			// Goes through BeanUtils.setProperty when the property is writable; otherwise, or on
			// any exception, it goes through setField by name.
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
	 * 把一个VALUE赋予到TARGET的FIELD之中
	 * 
	 * @param target
	 * @param field
	 * @param value
	 * @return void
	 * @throws
	 */
	public static void setField(Object target, Field field, Object value) {
		try {
			Assert.notNull(target);
			Assert.notNull(field);
			ReflectionUtils.makeAccessible(field);

			// A String assigned to an array field is split on "," and ";" before being set.
			if (field.getType().isArray() && value instanceof String) {
				value = StringUtils.splitBySeparators(String.valueOf(value),
						",", ";");
			}

			// A null value becomes ObjectUtils.getPrimitiveNullValue for the field type. A String
			// assigned to a basic primitive or a Number field is converted through
			// getPrimitiveValue.
			if (TypeChecker.isNull(value)) {
				value = ObjectUtils.getPrimitiveNullValue(field.getType());
			} else if ((ObjectUtils.isBasicPrimitiveType(field.getType()) || Number.class.isAssignableFrom(field.getType()))
					&& value instanceof String) {
				value = ObjectUtils.getPrimitiveValue(field.getType(), value);
			}

			ReflectionUtils.setField(field, target, value);

		} catch (Exception e) {
			// Logs the field, value and target before rethrowing the converted exception.
			Logger.error("\r\n--------------------------------------------------------------------\r\n"
					+ " Field:"
					+ field
					+ " Value :"
					+ value
					+ " Target:"
					+ target, e);
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	/**
	 * 通过反射，获得集合类型Field声明的泛型参数的类型，非集合或无泛型时返回null
	 * 
	 * @param f
	 * @return Class
	 */
	public static Class getCollectionActualGenericType(Field f) {
		// For example, a List<String> field gives String.class, while a raw List or a
		// non-collection field gives null.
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
	 * Used by setField to log failed assignments.
	 */
	private static final Log Logger = LogFactory.getLog(InvokeUtils.class);

}
