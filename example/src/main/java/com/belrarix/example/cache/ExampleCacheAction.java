package com.belrarix.example.cache;

import javax.servlet.http.HttpServletRequest;

import com.belrarix.j2ee.framework.mvc.web.MvcWebActionSupport;
import com.belrarix.j2ee.framework.mvc.web.annotation.MethodParameter;
import com.belrarix.j2ee.framework.mvc.web.annotation.MvcMethodConfigurer;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodGeneralBodyContext;

/**
 * The example's action (package /cache) calling the cached service where the cache needs a request: the HTTP session
 * store and keys made of request parameters.
 */
public class ExampleCacheAction extends MvcWebActionSupport {

	private static final long serialVersionUID = 1L;

	private ExampleCachedService exampleCachedService;

	/** the body is the session id and the value kept in that session */
	@MvcMethodConfigurer(MvcMethodGeneralBodyContext.class)
	public void doSession(MvcMethodGeneralBodyContext<String> context, @MethodParameter("id") String id, HttpServletRequest request) {
		context.prepare(request.getSession().getId() + " " + exampleCachedService.findHttpSession(id));
	}

	/** the value kept under the request's parameter id */
	@MvcMethodConfigurer(MvcMethodGeneralBodyContext.class)
	public void doRequest(MvcMethodGeneralBodyContext<String> context) {
		context.prepare(exampleCachedService.findByRequest("request"));
	}

	public void setExampleCachedService(ExampleCachedService exampleCachedService) {
		this.exampleCachedService = exampleCachedService;
	}
}
