/*
 * Runs the subclass's content resolution first. If the method context carries an output format
 * resolver, the content and this formatter's viewer type go to that resolver, and its result is
 * returned. Otherwise the content is returned unchanged.
 */
package com.belrarix.j2ee.framework.mvc.web.text;

import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodContext;

public abstract class AbstractMvcMethodContextFormatText<T> implements MvcMethodContextFormatText<T> {

	@Override
	public T resolve(MvcMethodContext mvcMethodContext, String charset) {
		T content =  doResolveMethodContext(mvcMethodContext, charset);
		if(TypeChecker.isNull(mvcMethodContext.getMvcMethodContextOutputFormatResolver())){
			return content;
		}
		// The resolver's result is cast to T without a check, so a resolver returning another type
		// fails later, at the caller.
		return (T) mvcMethodContext.getMvcMethodContextOutputFormatResolver().resolve(this.resolveType(), mvcMethodContext, content);

	}

	protected abstract T doResolveMethodContext(MvcMethodContext mvcMethodContext, String charset);

}
