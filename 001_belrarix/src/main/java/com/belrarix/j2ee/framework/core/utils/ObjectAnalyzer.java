/*
 * Builds a readable dump of an object by reflection: the short class name, its direct superclass
 * name, then each declared field of that superclass followed by the object's own fields, each as
 * name = 'value', closed by a brace. A separator string is placed before every field and before
 * the closing brace, so "\n" gives one field per line and "" keeps everything on one line. Null
 * yields "NULL", strings come back unchanged, and any failure falls back to String.valueOf.
 */
package com.belrarix.j2ee.framework.core.utils;

import com.belrarix.j2ee.framework.core.utils.support.LogFormat;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

public class ObjectAnalyzer {

	public static String toStringln(Object obj) {
		return toString(obj, "\n");
	}

	public static String toString(Object obj) {
		return toString(obj, "");
	}

	/**
	 * Example: a Foo extends Bar, with Bar holding b=2 and Foo holding a=1, dumped with "\n" gives
	 * "Foo extends Bar {\n\t\tb = '2'\n\t\ta = '1'\n}".
	 */
	public static String toString(Object obj, String seperator) {
		try {
			if (TypeChecker.isNull(obj)) {
				return "NULL";
			}

			if (obj instanceof String) { // 如果参数是字符串则直接返回
				return String.valueOf(obj);
			}

			StringBuffer sb = new StringBuffer(500);
			addHeaderInfoToBuffer(sb, obj, seperator);

			Class clz = obj.getClass();
			addFieldsAndValuesToBuffer(sb, clz, obj, seperator);

			addBottomInfo(sb, seperator);
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(obj);
		}
	}

	// Appends the short class name and, if present, the direct superclass and its fields
	private static void addHeaderInfoToBuffer(StringBuffer sb, Object obj,
			String seperator) {
		Class clz = obj.getClass();
		String clzName = clz.getName();
		sb.append(getClzShortName(clzName));

		Class superClz = clz.getSuperclass();
		String superClzName = superClz.getName();
		if (isObjectTypeOfSuperClz(superClzName)) {
			sb.append(" {");
		} else {
			sb.append(" extends ");
			sb.append(getClzShortName(superClzName));
			sb.append(" {");
			// Only the direct superclass is scanned; fields of higher ancestors are left out.
			addFieldsAndValuesToBuffer(sb, superClz, obj, seperator);
		}
	}

	private static void addFieldsAndValuesToBuffer(StringBuffer sb, Class clz,
			Object obj, String seperator) {
		// Static fields are listed too, as getDeclaredFields returns them; if setAccessible fails,
		// reading a private field throws and its value shows as '???'.
		Field[] fields = clz.getDeclaredFields();
		try {
			AccessibleObject.setAccessible(fields, true);
		} catch (Exception e) {
			// ignore
		}
		for (int i = 0; i < fields.length; i++) {
			Field f = fields[i];
			sb.append(seperator);
			sb.append("\t\t" + f.getName() + " = '");
			sb.append(reflectValue(f, obj));
			sb.append("'");
		}
	}

	private static void addBottomInfo(StringBuffer sb, String seperator) {
		sb.append(seperator);
		sb.append("}");
	}

	private static boolean isObjectTypeOfSuperClz(String superClzName) {
		return Object.class.getName().equals(superClzName);
	}

	private static String getClzShortName(String longName) {
		return longName.substring(longName.lastIndexOf(".") + 1);
	}

	// Fields annotated with LogFormat are shortened to their configured max length
	private static Object reflectValue(Field f, Object obj) {
		try {
			Object value = f.get(obj);
			if (TypeChecker.isNull(value)) {
				return "Null";
			}
			if (!f.isAnnotationPresent(LogFormat.class)) {
				return value;
			} else {
				LogFormat logFormat = f.getAnnotation(LogFormat.class);
				return StringUtils.getStringContextWithinLength(
						String.valueOf(value), 2.0, logFormat.maxLength(), "...");
			}
		} catch (Exception e) {
			return "???";
		}
	}
}
