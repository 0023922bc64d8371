/*
 * Reads output values back from the parameter Map that MyBatis fills after a call. prepare binds
 * the map and resets two separate read positions. One position runs over entries whose keys start
 * with the cursor prefix, the other over entries with the parameter prefix. Each read collects the
 * matching entries sorted by key, returns the one at the current position and advances it, so
 * repeated calls walk the outputs in key order and return null once they run out.
 */
package com.belrarix.j2ee.framework.orm.mybatis.result;

import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.beans.SimpleTypeConverter;

/**
 * 以 mybatis 输入参数 Map 作为输出结果的 {@link OutputResultContainer} 实现<br>
 * mybatis 执行后写回 Map 的输出参数(键以 {@link #OUTPUT_PARAMETER_KEY} 开头,如分页总记录数 Output_Parameter_TotalCounts)
 * 由 {@link #nextSingleOne(Class)} 按键名顺序读取;
 * 输出结果集(键以 {@link #OUTPUT_CURSOR_KEY} 开头)由 {@link #next()} 等方法按键名顺序读取
 */
public class OutputResultMapContainer implements OutputResultContainer {

	private Map<String, Object> outputParameterResult;
	private int parameterIndex = 0;
	private int cursorIndex = 0;

	@Override
	public void prepare(Map<String, Object> outputParameterResult) {
		this.outputParameterResult = outputParameterResult;
		this.parameterIndex = 0;
		this.cursorIndex = 0;
	}

	@Override
	public Object next() {
		// Positions index a key-sorted list, so with string ordering a key ending in 10 comes
		// before one ending in 2.
		List<Object> cursors = getOutputValues(OUTPUT_CURSOR_KEY);
		return cursorIndex < cursors.size() ? cursors.get(cursorIndex++) : null;
	}

	@Override
	public <T> List<T> nextList(Class<T> requiredType) {
		Object result = next();
		if (TypeChecker.isNull(result)) {
			return null;
		}
		List<T> list = new ArrayList<T>();
		// A single non-collection result is wrapped into a one-element list, and each element is
		// converted to the required type.
		for (Object item : result instanceof Collection ? (Collection) result : Collections.singletonList(result)) {
			list.add(convert(item, requiredType));
		}
		return list;
	}

	@Override
	public <T> List<T> nextVoidNullList(Class<T> requiredType) {
		List<T> list = nextList(requiredType);
		return TypeChecker.isNull(list) ? new ArrayList<T>() : list;
	}

	@Override
	public <T> T next(Class<T> requiredType) {
		List<T> list = nextList(requiredType);
		// Consumes the whole next cursor but returns only its first element: [5, 7] gives 5, and
		// an empty or missing cursor gives null.
		return TypeChecker.isEmpty(list) ? null : list.get(0);
	}

	@Override
	public <T> T nextSingleOne(Class<T> requiredType) {
		List<Object> parameters = getOutputValues(OUTPUT_PARAMETER_KEY);
		return parameterIndex < parameters.size() ? convert(parameters.get(parameterIndex++), requiredType) : null;
	}

	@Override
	public void reset() {
		// Clears the map, so every later read returns null or an empty list until prepare binds a
		// map again.
		prepare(null);
	}

	private List<Object> getOutputValues(String keyPrefix) {
		List<Object> values = new ArrayList<Object>();
		if (TypeChecker.isNull(outputParameterResult)) {
			return values;
		}
		// The sorted copy is rebuilt on every call, so entries added to the map between reads are
		// seen.
		for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(outputParameterResult).entrySet()) {
			if (entry.getKey().startsWith(keyPrefix)) {
				values.add(entry.getValue());
			}
		}
		return values;
	}

	private <T> T convert(Object value, Class<T> requiredType) {
		// convertIfNecessary converts the value only when it is not already of the required type.
		return new SimpleTypeConverter().convertIfNecessary(value, requiredType);
	}
}
