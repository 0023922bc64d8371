/*
 * Map helpers that look up a String key without regard to case, and that rewrite every value of a
 * map through a chain of Callable resolvers.
 */
package com.belrarix.j2ee.framework.core.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.belrarix.j2ee.framework.core.utils.support.Callable;

/**
 * Map工具类
 */
public abstract class MapUtils {

	/**
	 * 判断Map中是否含有该键(不区分大小写)
	 */
	public static boolean containsKey(Map map, String key) {
		return getIgnoreCaseKey(map, key) != null;
	}

	/**
	 * 按键取值(不区分大小写)
	 */
	public static Object getValueByIngoreCaseKey(Map map, String key) {
		Object mapKey = getIgnoreCaseKey(map, key);
		return mapKey == null ? null : map.get(mapKey);
	}

	private static Object getIgnoreCaseKey(Map map, String key) {
		// An empty map or null key gives null, so containsKey returns false and the lookup returns
		// null.
		if (TypeChecker.isEmpty(map) || key == null) return null;
		// An exact key wins over case variants; otherwise the first key in keySet order whose
		// String.valueOf form matches ignoring case is used.
		if (map.containsKey(key)) return key;
		for (Object mapKey : map.keySet()) {
			if (mapKey != null && key.equalsIgnoreCase(String.valueOf(mapKey))) return mapKey;
		}
		return null;
	}

	/**
	 * 依次使用各个解析器解析Map中每个键的值，解析器的参数为(值, bean, 键)，解析结果替换原值
	 */
	public static void resolveMap(Map<String, String> map, List<Callable<String>> callables, Object bean) {
		if (TypeChecker.isEmpty(map) || TypeChecker.isEmpty(callables)) return;
		// Iterates over a copy of the keys so that the put below cannot disturb iteration.
		for (String key : new ArrayList<String>(map.keySet())) {
			String value = map.get(key);
			for (Callable<String> callable : callables) {
				// Each resolver receives the previous one's output; a null result is passed on as
				// null and finally stored.
				Object resolved = callable.call(value, bean, key);
				value = resolved == null ? null : String.valueOf(resolved);
			}
			map.put(key, value);
		}
	}
}
