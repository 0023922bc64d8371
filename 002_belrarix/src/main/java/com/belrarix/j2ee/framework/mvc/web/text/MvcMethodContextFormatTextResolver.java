/*
 * Returns the output of the first registered MvcMethodContextFormatText whose resolveType equals
 * the requested viewer type. Injection is optional: if no such bean exists, the list stays empty
 * and every call throws SystemException naming the type.
 */
package com.belrarix.j2ee.framework.mvc.web.text;

import com.belrarix.j2ee.framework.core.exception.SystemException;
import com.belrarix.j2ee.framework.mvc.constants.ViewerType;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodContext;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 按输出类型选择 MvcMethodContextFormatText, 得到方法上下文的输出内容(String 或 byte[]; null 表示不输出)
 */
@Component
public class MvcMethodContextFormatTextResolver {

	@Autowired(required = false)
	private List<MvcMethodContextFormatText> mvcMethodContextFormatTexts = new ArrayList<MvcMethodContextFormatText>();

	public Object resolve(ViewerType viewerType, MvcMethodContext mvcMethodContext, String charset) {
		for (MvcMethodContextFormatText formatText : mvcMethodContextFormatTexts) {
			// When two formatters report the same type, the one earlier in the injected list is
			// used.
			if (formatText.resolveType() == viewerType) {
				return formatText.resolve(mvcMethodContext, charset);
			}
		}
		throw new SystemException("Cannot find any MvcMethodContextFormatText for the viewer type [" + viewerType + "]!");
	}
}
