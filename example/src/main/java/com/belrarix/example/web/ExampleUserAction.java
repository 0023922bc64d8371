package com.belrarix.example.web;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;
import com.belrarix.j2ee.framework.mvc.constants.ViewerType;
import com.belrarix.j2ee.framework.mvc.exception.SessionTimeoutApplicationException;
import com.belrarix.j2ee.framework.mvc.security.logger.TraceMethodParameterNames;
import com.belrarix.j2ee.framework.mvc.web.MvcWebActionSupport;
import com.belrarix.j2ee.framework.mvc.web.annotation.MethodParameter;
import com.belrarix.j2ee.framework.mvc.web.annotation.ModelDriven;
import com.belrarix.j2ee.framework.mvc.web.annotation.MvcMethodConfigurer;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodGeneralBodyContext;

/**
 * The example's action: each method is named by the request (?method=...) and run by the framework's MVC interceptor.
 */
public class ExampleUserAction extends MvcWebActionSupport {

	private static final long serialVersionUID = 1L;

	/** a page: the parameters go to list.jsp; q is written to the audit log */
	@TraceMethodParameterNames(parameterNames = "q")
	public String doList(@MethodParameter("q") String q, @MethodParameter(value = "size", defValue = "10") int size, HttpServletRequest request) {
		request.setAttribute("q", q);
		request.setAttribute("size", size);
		return "list";
	}

	/** the method context as JSON */
	@MvcMethodConfigurer(MvcMethodGeneralBodyContext.class)
	public void doFind(MvcMethodGeneralBodyContext<List<String>> context, @MethodParameter("q") String q) {
		context.prepare(Arrays.asList(q, q.toUpperCase()));
	}

	/** runs before doFind: a missing q stops it */
	public void doFindValidate(MvcMethodGeneralBodyContext<List<String>> context, @MethodParameter("q") String q) {
		if (q.length() == 0) {
			context.prepare(OperationResultConstants.FAILED_PARAMETER_LOST);
		}
	}

	@MvcMethodConfigurer(value = MvcMethodGeneralBodyContext.class, type = ViewerType.Xml)
	public void doFindXml(MvcMethodGeneralBodyContext<String> context, @MethodParameter("q") String q) {
		context.prepare(q);
	}

	@MvcMethodConfigurer(value = MvcMethodGeneralBodyContext.class, type = ViewerType.Stream)
	public void doFindStream(MvcMethodGeneralBodyContext<List<String>> context, @MethodParameter("q") String q) {
		context.prepare(Arrays.asList(q));
	}

	/** the request parameters fill the model bean */
	@ModelDriven(ExampleUser.class)
	@MvcMethodConfigurer(MvcMethodGeneralBodyContext.class)
	public void doSave(MvcMethodGeneralBodyContext<ExampleUser> context, ExampleUser user) {
		context.prepare(OperationResultConstants.SUCCESS_SUBMIT_SAVE, user);
	}

	/** exceptions reach the global pages */
	@TraceMethodParameterNames(parameterNames = "kind")
	public String doFail(@MethodParameter("kind") String kind) {
		if ("timeout".equals(kind)) {
			throw new SessionTimeoutApplicationException();
		}
		if ("app".equals(kind)) {
			throw new ApplicationException(OperationResultConstants.FAILED_BUSINESS_DATA_VALIDATION);
		}
		throw new IllegalStateException("example failure");
	}

	/** exceptions of a JSON method are written as the error body; an upload too large goes to the JSON upload page */
	@MvcMethodConfigurer(MvcMethodGeneralBodyContext.class)
	public void doUpload(MvcMethodGeneralBodyContext<String> context, @MethodParameter("kind") String kind) {
		if ("timeout".equals(kind)) {
			throw new SessionTimeoutApplicationException();
		}
		context.prepare("uploaded");
	}
}
