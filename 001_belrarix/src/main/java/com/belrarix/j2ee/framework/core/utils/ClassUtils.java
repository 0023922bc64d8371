/*
 * Reflection helpers over a class and its superclasses: collecting fields and methods, filtering
 * them by annotation, type or name pattern, and resolving class names into Class objects. Most
 * field lookups build on getAllFieldsAsClass, which walks up the superclass chain with subclass
 * members first, so any "first match" result favours the most derived declaration. Two caches hold
 * those field arrays: a per-thread HashMap used by the case-insensitive name lookup, and a
 * ConcurrentHashMap shared across threads. getGetInvokers combines getAllClasses with MetaClass
 * getters to collect getter invokers across a hierarchy.
 */
package com.belrarix.j2ee.framework.core.utils;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.reflect.MetaClass;
import com.belrarix.j2ee.framework.core.reflect.invoker.Invoker;
import com.belrarix.j2ee.framework.core.reflect.invoker.MethodInvoker;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.util.AntPathMatcher;
import org.springframework.util.ReflectionUtils;

public final class ClassUtils extends org.apache.commons.lang.ClassUtils {

	public static boolean isValidPropertyName(String name) {
		// Rejects names starting with "$" as well as "serialVersionUID" and "class"; a null name
		// throws NullPointerException.
		return !(name.startsWith("$") || "serialVersionUID".equals(name) || "class".equals(name));
	}

	/**
	 * All eight names are seven characters or shorter, which is what lets
	 * resolvePrimitiveClassName skip the scan for longer names; void is not among them.
	 */
	private static Class[] PRIMITIVE_CLASSES = { boolean.class, byte.class, char.class, short.class, int.class, long.class,
			float.class, double.class };

	public static ClassLoader getClassLoader() {
		return Thread.currentThread().getContextClassLoader();
	}

	/**
	 * the modifier constant of the class
	 * 
	 * @see java.lang.reflect.Modifier
	 * @param clz
	 * @return
	 */
	public static String getClassModifierName(Class clz) {
		String result = "";
		// When more than one modifier bit is set, Modifier.toString builds the space-separated
		// text, e.g. a public final class (1|16 = 17) gives "public final". A single bit falls
		// through to the switch, and zero modifiers return "".
		if (Integer.bitCount(clz.getModifiers()) > 1) {
			return Modifier.toString(clz.getModifiers());
		}
		switch (clz.getModifiers()) {
		case 1:
			result = "public";
			break;
		case 2:
			result = "private";
			break;
		case 4:
			result = "protected";
			break;
		case 8:
			result = "static";
			break;
		case 16:
			result = "final";
			break;
		case 32:
			result = "synchronized";
			break;
		case 64:
			result = "volatile";
			break;
		case 128:
			result = "transient";
			break;
		case 256:
			result = "native";
			break;
		case 512:
			result = "interface";
			break;
		case 1024:
			result = "abstract";
			break;
		case 2048:
			result = "strict";
			break;
		}
		return result;
	}

	/**
	 * Each thread gets its own HashMap, so no locking is needed, but each thread computes and
	 * keeps its own copy of every class's field array.
	 */
	private final static ThreadLocal<Map<Class, Field[]>> THREADLOCALE_FIELDARRAYS_MAPPER = new ThreadLocal<Map<Class, Field[]>>() {

		@Override
		protected Map<Class, Field[]> initialValue() {
			return new HashMap<Class, Field[]>();
		}
	};

	public static final String ARRAY_SUFFIX = "[]";

	public static boolean hasAnnotationAtClass(Class target, Class annotationClass) {
		// isAnnotationPresent also sees class annotations marked @Inherited on a superclass.
		return target.isAnnotationPresent(annotationClass);
	}

	public static boolean hasAnnotationAtMethod(Method method, Class annotationClass) {
		// Method.getAnnotation only sees annotations declared on this exact method, not ones on a
		// method it overrides.
		return !TypeChecker.isNull(method.getAnnotation(annotationClass));
	}

	/**
	 * default not exclude the underline
	 * 
	 * @see ClassUtils.getFieldByIngoreCaseFieldName
	 * @param clz
	 * @param name
	 *            propertyName
	 * @return
	 */
	public static Field getFieldByIngoreCaseFieldName(Class clz, String name) {
		return getFieldByIngoreCaseFieldName(clz, name, false);

	}

	public static Field getFieldByIngoreCaseFieldName(Class clz, String name, boolean ignoreUnderline) {

		// The requested name and each field name go through the same getFieldNameResolved step
		// before a case-insensitive compare. For example, "user-Name" becomes "userName" and
		// matches a field named "username"; with ignoreUnderline, "user_name" also matches
		// "userName".
		return getFieldByIngoreCaseFieldName(getAllThreadLocalFieldsAsClass(clz), getFieldNameResolved(name, ignoreUnderline),
				ignoreUnderline);

	}

	/**
	 * remove all "-" (and "_" when ignoreUnderline) for resolving the column names variant format
	 * 
	 * @param name
	 * @param ignoreUnderline
	 * @return
	 */
	public static String getFieldNameResolved(String name, boolean ignoreUnderline) {
		name = StringUtils.remove(name, "-");
		if (ignoreUnderline) {
			// Underscores are dropped only on request, so without it "user_name" never matches
			// "userName".
			name = StringUtils.remove(name, "_");
		}
		return name;
	}

	/**
	 * in case the case-sensitive not match the name
	 * 
	 * @param clz
	 * @param name
	 * @return
	 */
	public static Field getFieldByName(final Class clz, final String name) {
		try {
			// getDeclaredField only sees fields declared on clz itself. A miss or any other
			// exception falls back to the case-insensitive search across the whole hierarchy,
			// which returns null if nothing matches.
			return clz.getDeclaredField(name);
		} catch (Exception exp) {
			return getFieldByIngoreCaseFieldName(clz, name);
		}

	}

	public static Field getFieldByIngoreCaseFieldName(Field[] fields, String name, boolean ignoreUnderline) {
		for (Field field : fields) {
			// The first match in hierarchy order wins, so a subclass field shadows a superclass
			// field whose resolved name is the same.
			if (getFieldNameResolved(field.getName(), ignoreUnderline).equalsIgnoreCase(name)) {
				return field;
			}
		}
		return null;
	}

	public static Field[] getAllThreadLocalFieldsAsClass(Class clz) {
		// The first call for a class on this thread computes the array; later calls on the same
		// thread return that same array instance.
		if (!THREADLOCALE_FIELDARRAYS_MAPPER.get().containsKey(clz)) {
			THREADLOCALE_FIELDARRAYS_MAPPER.get().put(clz, getAllFieldsAsClass(clz));
		}
		return THREADLOCALE_FIELDARRAYS_MAPPER.get().get(clz);
	}

	/**
	 * 
	 * @param clz
	 *            the target
	 * @param annotationClass
	 *            the annotation class
	 * @return the fields annotated the annotation
	 */
	public static Field[] getFieldsByAnnotation(Class clz, Class annotationClass) {
		Field[] fs = getAllFieldsAsClass(clz);
		List<Field> rs = new ArrayList<Field>(fs.length);
		for (Field f : fs) {
			if (!TypeChecker.isNull(f.getAnnotation(annotationClass))) {
				rs.add(f);
			}
		}
		return rs.toArray(new Field[rs.size()]);
	}

	/**
	 * 
	 * @param clz
	 * @param pattern
	 *            *_Key
	 * @return
	 */
	public static Field[] getFieldsByAntPattern(Class clz, String pattern) {
		AntPathMatcher matcher = new AntPathMatcher();
		Field[] fs = getAllFieldsAsClass(clz);
		List<Field> rs = new ArrayList<Field>(fs.length);
		for (Field f : fs) {
			// AntPathMatcher splits on "/", which field names never contain, so "*" matches any
			// run of characters; "*_Key" matches "USER_Key" but not "USER_KEY".
			if (matcher.match(pattern, f.getName()))
				rs.add(f);
		}
		return rs.toArray(new Field[rs.size()]);
	}

	public static Field getFieldByAnnotation(Class clz, Class annotationClass) {
		Field[] fs = getAllFieldsAsClass(clz);
		for (Field f : fs) {
			if (!TypeChecker.isNull(f.getAnnotation(annotationClass))) {
				return f;
			}
		}
		return null;
	}

	public static Annotation[] getMethodParameterAnnotationsByAnnotation(Method method, Class annotationClass) {
		// The result lines up with the parameters: slot i holds parameter i's annotation of
		// exactly annotationClass, or null where it has none.
		final Annotation[] annos = new Annotation[method.getParameterTypes().length];
		final Annotation[][] paramAnnos = method.getParameterAnnotations();
		for (int i = 0, paramCount = paramAnnos.length; i < paramCount; i++) {
			for (Annotation anno : paramAnnos[i]) {
				if (anno.annotationType().equals(annotationClass)) {
					annos[i] = anno;
				}
			}
		}
		return annos;
	}

	/**
	 * the first type is finded as return result
	 * 
	 * @see ClassUtils.getFieldsByType
	 * 
	 * @param clz
	 * @param fieldType
	 * @return
	 */
	public static Field findFieldByType(Class clz, Class fieldType) {
		Field[] fs = getAllFieldsAsClass(clz);
		for (Field f : fs) {
			// Identity comparison needs the exact type: a subclass of fieldType, or a wrapper for
			// a primitive, does not match.
			if (f.getType() == fieldType) {
				return f;
			}
		}
		return null;
	}

	/**
	 * @see ClassUtils.findFieldByType
	 * @param clz
	 * @param fieldType
	 * @return
	 */
	public static List<Field> getFieldsByType(Class clz, Class fieldType) {
		Field[] fs = getAllFieldsAsClass(clz);
		List<Field> fields = new ArrayList<Field>(fs.length / 2);
		for (Field f : fs) {
			if (f.getType() == fieldType) {
				fields.add(f);
			}
		}
		return fields;
	}

	/**
	 * 
	 * @param claz
	 * @param prefix
	 * @param suffix
	 * @return
	 */
	public static String getAllFieldsBunchStringAsClass(Class claz, String prefix, String suffix) {
		Field[] fs = getAllFieldsAsClass(claz);
		StringBuffer sb = new StringBuffer(fs.length * 25);
		for (Field f : fs) {
			sb.append(prefix + f.getName() + suffix);
			sb.append(",");
		}
		// With no fields the buffer is empty, and this guard keeps the trailing-comma trim below
		// from running on it.
		if (TypeChecker.isEmpty(sb))
			return "";
		// Drops the last comma, e.g. prefix "t." and fields a, b give "t.a,t.b".
		return sb.substring(0, sb.length() - 1);

	}

	public static Field[] getAllFieldsAsClass(Class claz) {
		List fields = new ArrayList();
		// The do-while reads clz's own fields before any check, then stops at Object or at null,
		// which is where an interface's getSuperclass ends. Static and private fields are
		// included.
		do {
			fields.addAll(Arrays.asList(claz.getDeclaredFields()));
			claz = claz.getSuperclass();
		} while (claz != null && claz != Object.class);
		return (Field[]) fields.toArray(new Field[fields.size()]);
	}

	public static Field[] getAllCacheFieldsAsClass(Class claz) {
		// Unlike the thread-local cache, this map is shared by all threads, so a class's array is
		// usually computed once per JVM; two threads missing at once may both compute it, and the
		// later put wins.
		if (!ClassAllFieldsMap.containsKey(claz)) {
			ClassAllFieldsMap.put(claz, getAllFieldsAsClass(claz));
		}
		return ClassAllFieldsMap.get(claz);
	}

	public static Field[] getAllFieldsAsClassByAnnotation(Class claz, Class annotation) {
		Field[] fields = getAllFieldsAsClass(claz);
		List<Field> fieldArrays = new ArrayList<Field>((fields.length / 3) + 1);
		for (Field f : fields) {
			if (!TypeChecker.isNull(f.getAnnotation(annotation))) {
				fieldArrays.add(f);
			}
		}
		return fieldArrays.toArray(new Field[fieldArrays.size()]);
	}

	public static Method getMethodAsClassByAnnotation(Class claz, Class annotation) {
		Method[] methods = getAllMethodsAsClass(claz);
		for (Method method : methods) {
			// Methods come subclass first, so an annotated override is found before the superclass
			// method it overrides.
			if (hasAnnotationAtMethod(method, annotation)) {
				return method;
			}
		}
		return null;
	}

	public static Method[] getAllMethodsAsClassByAnnotation(Class claz, Class annotation) {
		Method[] methods = getAllMethodsAsClass(claz);
		List<Method> methodArrays = new ArrayList<Method>((methods.length / 3) + 1);
		for (Method method : methods) {
			if (hasAnnotationAtMethod(method, annotation)) {
				methodArrays.add(method);
			}
		}
		return methodArrays.toArray(new Method[methodArrays.size()]);
	}

	public static Method[] getAllMethodsAsClass(Class claz) {
		List methods = new ArrayList();
		do {
			// An overridden method appears once per class that declares it, so the same name and
			// signature can occur several times.
			methods.addAll(Arrays.asList(claz.getDeclaredMethods()));
			claz = claz.getSuperclass();
		} while (claz != null && claz != Object.class);
		return (Method[]) methods.toArray(new Method[methods.size()]);
	}

	public static Method findSetterMethodAsClassByFieldName(Class claz, String fieldName) {
		// Spring's findMethod with null parameter types matches any parameter list, searches
		// superclasses, and returns the first method with this name or null.
		return ReflectionUtils.findMethod(claz, "set" + StringUtils.upperStartChar(fieldName), (Class[]) null);
	}

	public static boolean hasSetterMethodAsClassByFieldName(Class claz, String fieldName) {
		return !TypeChecker.isNull(findSetterMethodAsClassByFieldName(claz, fieldName));
	}

	public static boolean isImplementedClass(Class clz) {
		// Interfaces, annotation types included, and abstract classes count as not implemented.
		if (clz.isInterface() || Modifier.isAbstract(clz.getModifiers())) {
			return false;
		}
		return true;
	}

	/**
	 * the package section names with max count=dotCounts
	 * 
	 * @param clz
	 * @param dotCounts
	 * @return
	 */
	public static String getPackageName(Class clz, int dotCounts) {
		// Keeps the first dotCounts dot-separated parts of the full class name, e.g.
		// "com.belrarix.j2ee.X" with 2 gives "com.belrarix". If dotCounts is at least the number
		// of parts, the simple class name is included; zero or less gives "".
		String[] parts = StringUtils.split(clz.getName(), ".");

		int maxEnd = Math.min(parts.length, dotCounts);
		StringBuffer rePackageName = new StringBuffer(clz.getName().length());
		for (int i = 0; i < maxEnd; i++) {
			rePackageName.append(parts[i]);
			if (i != (maxEnd - 1)) {
				rePackageName.append(".");
			}
		}
		return rePackageName.toString();
	}

	public static List<Class> getAllClasses(Class clz, Set<Class> excludedClz) {
		if (TypeChecker.isNull(excludedClz)) {
			// A null exclusion set becomes an empty one, so later contains() calls need no null
			// check.
			excludedClz = Collections.EMPTY_SET;
		}
		List<Class> allClasses = new ArrayList<Class>(5);
		// clz itself is always first and never filtered, even if it appears in excludedClz; only
		// superclasses are skipped.
		allClasses.add(clz);
		List<Class> superClasses = getAllSuperclasses(clz);
		for (Class superClz : superClasses) {
			if (superClz == Object.class || excludedClz.contains(superClz))
				continue;
			allClasses.add(superClz);
		}

		return allClasses;
	}

	public static List<MethodInvoker> getGetInvokers(Class clz, Set<Class> excludedClasses) {
		List<Class> classes = getAllClasses(clz, excludedClasses);
		List<MethodInvoker> methodInvokers = new ArrayList<MethodInvoker>();
		for (Class clzItem : classes) {
			MetaClass meta = MetaClass.forClass(clzItem);
			for (String name : meta.getGetterNames()) {
				Invoker invoker = meta.getGetInvoker(name);
				// Getters that MetaClass backs with something other than a MethodInvoker are
				// skipped.
				if (!(invoker instanceof MethodInvoker))
					continue;
				MethodInvoker method = (MethodInvoker) invoker;
				// A getter is kept only when its target() accepts at least one class in the
				// collected hierarchy.
				if (isTargetMethod(method, classes)) {
					methodInvokers.add(method);
				}

			}

		}
		return methodInvokers;
	}

	private static boolean isTargetMethod(MethodInvoker method, List<Class> classes) {
		for (Class clzItem : classes) {
			if (method.target(clzItem))
				return true;
		}
		return false;
	}

	public static Class forName(String name) {
		return forName(name, getClassLoader());
	}

	public static Class forName(String name, ClassLoader classLoader) {
		try {
			// Class.forName does not accept primitive names such as "int", so those are resolved
			// from the table first.
			Class clazz = resolvePrimitiveClassName(name);
			if (clazz != null) {
				return clazz;
			}

			// "java.lang.String[]" style arrays
			if (name.endsWith(ARRAY_SUFFIX)) {
				// Each "[]" is stripped and resolved recursively, so "int[][]" resolves "int[]"
				// and then "int" and builds the array class one level at a time. An empty array
				// instance is the way to get its Class.
				String elementClassName = name.substring(0, name.length() - ARRAY_SUFFIX.length());
				Class elementClass = forName(elementClassName, classLoader);
				return Array.newInstance(elementClass, 0).getClass();
			}

			// Passing true runs the class's static initialisers on load.
			return Class.forName(name, true, classLoader);
		} catch (ClassNotFoundException e) {
			// forName declares no checked exception, so whatever this conversion throws is
			// unchecked; callers see a runtime failure, not ClassNotFoundException.
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}

	}

	/**
	 * @param methodName
	 * @return
	 */
	public static String getMethodNameWithoutGetterSetter(String methodName) {
		String methodNewName = methodName;
		if (methodName.startsWith("get") || methodName.startsWith("set")) {
			// The prefix test is textual: "getUserName" becomes "userName", while "isActive" only
			// has its first character lowercased. Input that is empty after stripping, such as
			// "get", makes substring throw StringIndexOutOfBoundsException.
			methodNewName = methodName.substring(3);
		}
		methodNewName = methodNewName.substring(0, 1).toLowerCase() + methodNewName.substring(1);
		return methodNewName;
	}

	public static Class resolvePrimitiveClassName(String name) {
		// Most class names will be quite long, considering that they
		// SHOULD sit in a package, so a length check is worthwhile.
		if (name.length() <= 8) {
			// Could be a primitive - likely.
			for (int i = 0; i < PRIMITIVE_CLASSES.length; i++) {
				Class clazz = (Class) PRIMITIVE_CLASSES[i];
				if (clazz.getName().equals(name)) {
					return (Class) clazz;
				}
			}
		}
		return null;
	}

	/**
	 * the package path with "/" separators, followed by the short class name
	 * and the subfix
	 * 
	 * @param target
	 * @param subfix
	 *            eg:"_modeldriven.properties"
	 * @return
	 */
	public static String getClassToPath(Class target, String subfix) {
		// The package name plus "." has its dots turned into "/", then commons-lang's short class
		// name and subfix are appended, so the output ends with
		// "ClassUtils_modeldriven.properties" in the main example below.
		return StringUtils.replaceAll(target.getPackage().getName() + ".", ".", "/") + getShortClassName(target) + subfix;
	}

	/**
	 * Backs getAllCacheFieldsAsClass; entries are never removed, so every class passed in stays
	 * referenced here.
	 */
	private static Map<Class, Field[]> ClassAllFieldsMap = new ConcurrentHashMap<Class, Field[]>();

	public static String getFieldCollectionItemClassName(Field field) {
		// Works from the text form of the field's generic type, e.g. "java.util.List<com.x.User>",
		// and returns the first piece that splitClosure yields for the "<" and ">" delimiters.
		return StringUtils.splitClosure(field.getGenericType().toString(), "<", ">")[0];
	}

	/**
	 * Together with the final modifier, this private constructor keeps the class static-only.
	 */
	private ClassUtils() {
	}

	/**
	 * Prints the properties-file path for ClassUtils itself.
	 */
	public static void main(String a[]) {
		System.out.println(getClassToPath(ClassUtils.class, "_modeldriven.properties"));
	}

}
