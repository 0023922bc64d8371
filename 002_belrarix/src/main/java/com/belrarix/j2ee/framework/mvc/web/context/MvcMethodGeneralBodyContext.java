/*
 * Body context that treats a body as empty when it is null, or when TypeChecker reports it as an
 * empty object.
 */
package com.belrarix.j2ee.framework.mvc.web.context;

import com.belrarix.j2ee.framework.core.utils.TypeChecker;

/**
 * 通用的输出信息
 */
public class MvcMethodGeneralBodyContext<T> extends AbstractMvcMethodBodyContext<T> {

	@Override
	protected boolean isEmptyBody(T body) {
		if (TypeChecker.isNull(body)) {
			return true;
		}
		return TypeChecker.isEmptyObject(body);
	}

}
