/*
 * Extends Spring's ObjectUtils with shared empty constants, serialization-based cloning, and
 * conversion of loose values (usually strings) into primitive, wrapper and number types.
 * getPrimitiveValue falls back to getPrimitiveNullValue for blank input, so primitives receive 0
 * or false instead of null.
 */
package com.belrarix.j2ee.framework.core.utils;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.SerializationUtils;
import org.springframework.util.ClassUtils;
import org.springframework.util.NumberUtils;

import com.belrarix.j2ee.framework.core.collections.EmptyMultiHashMap;
import com.belrarix.j2ee.framework.core.collections.MultiHashMap;
import com.belrarix.j2ee.framework.core.collections.SortHashMap;

/**
 * 对象工具类，在Spring的ObjectUtils基础上增加空对象常量和基本类型转换
 */
public abstract class ObjectUtils extends org.springframework.util.ObjectUtils {

	public static final Class[] EMPTY_CLASS_ARRAYS = new Class[0];
	public static final File[] EMPTY_FILE_ARRAYS = new File[0];
	public static final int[] EMPTY_INT_ARRAYS = new int[0];
	public static final Object[] EMPTY_OBJECT_ARRAYS = new Object[0];
	public static final String[] EMPTY_STRING_ARRAYS = new String[0];
	/**
	 * The Collections empty constants are immutable and shared; adding to them throws
	 * UnsupportedOperationException.
	 */
	public static final List EMPTY_LIST = Collections.EMPTY_LIST;
	public static final Map EMPTY_MAP = Collections.EMPTY_MAP;
	public static final Set EMPTY_SET = Collections.EMPTY_SET;
	public static final MultiHashMap EMPTY_MULTIHASHMAP = new EmptyMultiHashMap();
	public static final SortHashMap EMPTY_SORTHASHMAP = new SortHashMap(0);
	/** 表示无值的标记对象 */
	public static final Object EMPTY_OBJECT = new Object();

	/**
	 * 深度复制对象(序列化方式)，不可序列化的对象原样返回
	 */
	public static Object cloneObject(Object object) {
		// Serialization copies the whole object graph, so every reachable object must be
		// serializable or SerializationUtils throws.
		if (object instanceof Serializable) return SerializationUtils.clone((Serializable) object);
		return object;
	}

	/**
	 * 基本类型的默认值(0或false)，其他类型为null
	 */
	public static Object getPrimitiveNullValue(Class type) {
		// void counts as primitive in reflection, so it is excluded explicitly.
		if (type == null || !type.isPrimitive() || type == void.class) return null;
		if (type == boolean.class) return Boolean.FALSE;
		if (type == char.class) return Character.valueOf((char) 0);
		// The remaining primitives are numeric, so Spring converts 0 to the wrapper, e.g. int
		// gives Integer 0 and double gives Double 0.0.
		return NumberUtils.convertNumberToTargetClass(0, (Class) ClassUtils.resolvePrimitiveIfNecessary(type));
	}

	/**
	 * 把值(一般为字符串)转换为基本类型、包装类型或数字类型的值
	 */
	public static Object getPrimitiveValue(Class type, Object value) {
		Class wrapperType = ClassUtils.resolvePrimitiveIfNecessary(type);
		// Null, or a value already of the wrapper type, is returned unchanged, so null stays null
		// even for a primitive type.
		if (value == null || wrapperType.isInstance(value)) return value;
		String text = String.valueOf(value).trim();
		// Blank text gives 0 or false for primitives and null for wrapper types.
		if (text.length() == 0) return getPrimitiveNullValue(type);
		// TypeChecker.isSpecialTrue decides which text counts as true; all other text gives FALSE.
		if (wrapperType == Boolean.class) return Boolean.valueOf(TypeChecker.isSpecialTrue(text));
		// Only the first character is kept, so "yes" becomes 'y'.
		if (wrapperType == Character.class) return Character.valueOf(text.charAt(0));
		// Spring parses the text into that wrapper type and throws IllegalArgumentException when
		// it cannot.
		if (Number.class.isAssignableFrom(wrapperType)) return NumberUtils.parseNumber(text, wrapperType);
		// Non-basic target types, such as String, get the original value back unconverted.
		return value;
	}

	/**
	 * 是否为基本类型或其包装类型
	 */
	public static boolean isBasicPrimitiveType(Class type) {
		return ClassUtils.isPrimitiveOrWrapper(type);
	}

	/**
	 * 是否为可直接输出为文本的简单类型：基本类型及包装类型、字符串、数字、日期、枚举
	 */
	public static boolean isWidePrimitive(Class type) {
		return ClassUtils.isPrimitiveOrWrapper(type) || CharSequence.class.isAssignableFrom(type) || Number.class.isAssignableFrom(type)
				|| Date.class.isAssignableFrom(type) || Calendar.class.isAssignableFrom(type) || type.isEnum();
	}
}
