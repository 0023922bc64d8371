/*
 * Builds the convenience format overloads on the one three-argument format(code, default,
 * arguments) that subclasses supply; the code-array form tries each code in order, and the shorter
 * forms fall back to empty arguments and an empty default.
 */
package com.belrarix.j2ee.framework.mvc.i18n;

import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

public abstract class AbstractI18NMessageFormat implements I18NMessageFormat {

	@Override
	public String format(String[] messageCodes, String defMessage, Object[] arguments) {
		for (String messageCode : messageCodes) {
			String message = format(messageCode, null, arguments);
			// A blank result, or one equal to defMessage, counts as a miss and moves on to the
			// next code.
			if (!TypeChecker.isEmpty(message) && !StringUtils.equals(defMessage, message)) {
				// 取不为空的messageCode
				return message;
			}
		}

		// 都不满足的情况下,返回默认消息
		return defMessage;
	}
	
	@Override
	public String format(String messageCode, String defMessage) {
		return StringUtils.trimToEmpty(
				format(messageCode,defMessage,ObjectUtils.EMPTY_OBJECT_ARRAYS),defMessage);
	}
	
	@Override
	public String format(String messageCode) {
		return format(messageCode, "");
	}
}
