/*
 * Spring component that formats a method context as JSON text with JsonUtils. It reports
 * ViewerType.Json, so the resolver selects it for JSON output.
 */
package com.belrarix.j2ee.framework.mvc.web.text;

import com.belrarix.j2ee.framework.core.io.json.JsonUtils;
import com.belrarix.j2ee.framework.mvc.constants.ViewerType;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodContext;

import org.springframework.stereotype.Component;

@Component
public class MvcMethodContextFormatJsonText extends AbstractMvcMethodContextFormatText<String> {

	@Override
	protected String doResolveMethodContext(MvcMethodContext mvcMethodContext, String charset) {
		return JsonUtils.formatJsonText(mvcMethodContext);
	}

	@Override
	public ViewerType resolveType() {
		return ViewerType.Json;
	}

}
