/*
 * Generic callback that runs an operation on a target with extra arguments, with one ready-made
 * instance that fills ${...} references in text from a bean's properties.
 */
package com.belrarix.j2ee.framework.core.utils.support;

import com.belrarix.j2ee.framework.core.reflect.BeanUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;

/**
 * 回调接口，对目标对象执行操作
 */
public interface Callable<T> {

	/**
	 * 把文本中${属性名}形式的引用替换为bean(第一个参数)的属性值
	 */
	Callable<String> STACKVALUE = new Callable<String>() {

		@Override
		public Object call(String target, Object... args) {
			if (target == null || args == null || args.length == 0 || args[0] == null) return target;
			for (String name : StringUtils.splitClosure(target, "${", "}")) {
				// Each name is trimmed for the property lookup, but the untrimmed token is what
				// gets replaced; a null property value is written as "null".
				target = StringUtils.replace(target, "${" + name + "}", String.valueOf(BeanUtils.getPropertyObject(args[0], name.trim())));
			}
			return target;
		}
	};

	/**
	 * 执行回调
	 * @param target 目标对象
	 * @param args 附加参数
	 */
	Object call(T target, Object... args);

}
