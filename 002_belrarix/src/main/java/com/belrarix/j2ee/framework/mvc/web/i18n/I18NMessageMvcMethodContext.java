/*
 * Replaces a method context's message with text formatted from its message code, default message
 * and arguments. Contexts that do not implement MvcMethodContextI18NMessageAccessable are left
 * unchanged. When an exception is given, its arguments are used in place of the context's.
 */
package com.belrarix.j2ee.framework.mvc.web.i18n;

import com.belrarix.j2ee.framework.core.exception.BaseException;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mvc.i18n.I18NMessageFormat;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodContext;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodContextI18NMessageAccessable;

/**
 * 按消息码国际化方法上下文的消息
 */
public class I18NMessageMvcMethodContext {

	public static void toI18NMessage(I18NMessageFormat i18nMessageFormat, MvcMethodContext mvcMethodContext) {
		toI18NMessage(i18nMessageFormat, mvcMethodContext, null);
	}

	public static void toI18NMessage(I18NMessageFormat i18nMessageFormat, MvcMethodContext mvcMethodContext, BaseException exception) {
		if (!(mvcMethodContext instanceof MvcMethodContextI18NMessageAccessable)) {
			return;
		}
		// A GeneralMvcMethodContext built from an exception already holds that exception's
		// arguments, so the one-argument form gives the same arguments for it.
		Object[] arguments = TypeChecker.isNull(exception) ? mvcMethodContext.getResultMessageArguments() : exception.getResultMessageArguments();
		((MvcMethodContextI18NMessageAccessable) mvcMethodContext).setI18nMessage(i18nMessageFormat.format(mvcMethodContext.getMessageCode(),
				mvcMethodContext.getMessageDefault(), arguments));
	}
}
