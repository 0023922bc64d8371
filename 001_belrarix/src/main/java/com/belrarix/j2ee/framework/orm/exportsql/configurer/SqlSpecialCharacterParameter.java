/*
 * Holds one target/replacement pair applied to values in exported SQL, as in the class comment.
 * Only getters exist, so nothing in this class sets the fields; toString delegates to
 * ObjectAnalyzer.
 */
package com.belrarix.j2ee.framework.orm.exportsql.configurer;

import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;

/**
 * 导出SQL值中的特殊字符(target)及其替换字符串(replacer), 如 ' 替换为 ''
 */
public class SqlSpecialCharacterParameter {

	private String target;
	private String replacer;

	public String getTarget() {
		return target;
	}

	public String getReplacer() {
		return replacer;
	}

	@Override
	public String toString() {
		// The text is built reflectively by ObjectAnalyzer, so fields added later appear without
		// editing this method.
		return ObjectAnalyzer.toString(this);
	}
}
