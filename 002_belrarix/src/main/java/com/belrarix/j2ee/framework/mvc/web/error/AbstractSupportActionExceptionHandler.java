/*
 * Turns any throwable raised by an action into a dispatch decision. handleException wraps
 * doHandleException, which converts the throwable to a BaseException, logs it, picks or builds an
 * MvcMethodContext and localises its message. It then hands off to registryForDispatcher, which
 * copies the context and message onto the current request and chooses the response from the
 * thread's action context read through ActionContextUtils. Download mode sets a 404 and returns
 * null, response-writing viewers write the context and return null, and every other case returns a
 * page name. An Exception during handling falls back to "Global_Page".
 */
package com.belrarix.j2ee.framework.mvc.web.error;

import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.core.exception.BaseException;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.exception.SystemException;
import com.belrarix.j2ee.framework.core.io.json.JsonUtils;
import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mvc.constants.ViewerType;
import com.belrarix.j2ee.framework.mvc.exception.MvcMethodContextException;
import com.belrarix.j2ee.framework.mvc.exception.UploadFileExcceedLimitationApplicationException;
import com.belrarix.j2ee.framework.mvc.i18n.I18NMessageFormat;
import com.belrarix.j2ee.framework.mvc.utils.ActionContextUtils;
import com.belrarix.j2ee.framework.mvc.web.MvcWebActionSupport;
import com.belrarix.j2ee.framework.mvc.web.context.GeneralMvcMethodContext;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodContext;
import com.belrarix.j2ee.framework.mvc.web.i18n.I18NMessageMvcMethodContext;
import com.belrarix.j2ee.framework.mvc.web.logger.SystemExceptionOccurLogger;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractSupportActionExceptionHandler implements SupportActionExceptionHandler {

	/**
	 * Keyed on the runtime class, so entries name the concrete subclass, such as
	 * GeneralSupportActionExceptionHandler.
	 */
	private Log log = LogFactory.getLog(this.getClass());


	@Override
	public String handleException(final Throwable e) {
		// An Exception thrown while handling is swallowed and mapped to the fixed global page, so
		// the caller receives a page name instead of a second exception.
		try {
			// May be null when registryForDispatcher has already set or written the response
			// itself.
			String dispatcherPage = doHandleException(e);
			log.info(new StringBuilder("Exception Handle Dispatcher Page:").append(dispatcherPage).toString());
	
			return dispatcherPage;
		} catch (Exception ex) {
			log.info("Exception Handle Dispatcher Page:Global_Page");
			return "Global_Page";
		}
	}

	/**
	 * Order matters: the context must be resolved and its message localised before
	 * registryForDispatcher copies getMessage() into request attributes.
	 */
	public String doHandleException(final Throwable e) {		
		
		BaseException exp = ExceptionUtils.convertThrowableToBaseException(e);

		print(exp);

		MvcMethodContext mvcMethodContext = getMvcMethodContextByExceptionType(exp);

		I18NMessageMvcMethodContext.toI18NMessage(i18nMessageFormat, mvcMethodContext, exp);

		return registryForDispatcher(mvcMethodContext, exp);
	}

	/**
	 * Request attributes are set first so every branch has them; then download mode, the JSON
	 * upload-limit case and response-writing viewers are checked in that order before a forward
	 * page name is chosen.
	 */
	protected String registryForDispatcher(final MvcMethodContext mvcMethodContext, final BaseException exp) {
 
		setMvcMethodContextRequestMessage(exp, mvcMethodContext); 

		if (ActionContextUtils.isMethodDownloadResourceMode()) {
			HttpServletResponse response = ActionContextUtils.getHttpResponse();
			// Reset discards buffered output and headers from the failed download before the 404
			// is set; if the response is already committed the servlet API throws
			// IllegalStateException, and handleException then returns "Global_Page".
			response.reset();
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);// 404
			response.setHeader("status", HttpServletResponse.SC_NOT_FOUND + "");// 404
			response.setHeader("result-code", HttpServletResponse.SC_NOT_FOUND + "");// 404
			return null;
		}

		// Only a JSON viewer on an MvcWebActionSupport action failing with an upload-size
		// exception takes this branch; the serialised context is stored under "JsonResult" for
		// that page to render.
		if (ActionContextUtils.getViewerType() == ViewerType.Json
				&& ActionContextUtils.getMvcBaseActionSupport() instanceof MvcWebActionSupport
						&& exp instanceof UploadFileExcceedLimitationApplicationException) {

			ActionContextUtils.getHttpRequest().setAttribute("JsonResult", JsonUtils.formatJsonText(mvcMethodContext));
			
			return "Global_UploadExcceedLimitSize_JsonPage";
		}

		if (ActionContextUtils.getViewerType().isWriteResponse()) {
			ActionContextUtils.getMvcBaseActionSupport().doWriteMvcMethodContextToResponse(mvcMethodContext);
			return null;
		}

		String forwardPage = getExceptionDispatcher(exp);

		// The Html suffix applies only when the action method produced an MvcMethodContext and its
		// configurer type is Html; e.g. an ApplicationException with page indicator "X" yields
		// "X_Html", and a SystemException yields "Global_SystemException_Page_Html".
		if (!TypeChecker.isNull(ActionContextUtils.getMvcMethodContext()) && ActionContextUtils.getMvcMethodConfigurer().type() == ViewerType.Html) {
			return forwardPage + "_Html";
		}

		return forwardPage;
	}

	/**
	 * Uses the same keys as ErrorConstants; for a SystemException the error code attribute is
	 * forced to "GlobalError", while the context's own code stays available under the ORGAINAL
	 * key.
	 */
	private void setMvcMethodContextRequestMessage(final BaseException exp, final MvcMethodContext mvcMethodContext) {
		log.info("MvcMethodContextRequestMessage Context:" + ObjectAnalyzer.toString(mvcMethodContext) + " Message : " + mvcMethodContext.getMessage());

		ActionContextUtils.getHttpRequest().setAttribute(MvcMethodContext.class.getSimpleName(), mvcMethodContext);

		String messageCode = mvcMethodContext.getMessageCode();

		if (exp instanceof SystemException) {
			messageCode = "GlobalError";
		}

		ActionContextUtils.getHttpRequest().setAttribute("GLOBAL_MESSAGE_REQUEST_KEY_RESULT", mvcMethodContext.getResultCode());
		ActionContextUtils.getHttpRequest().setAttribute("GLOBAL_MESSAGE_REQUEST_KEY", mvcMethodContext.getMessage());
		ActionContextUtils.getHttpRequest().setAttribute("GLOBAL_MESSAGE_REQUEST_KEY_ERRORCODE", messageCode);
		ActionContextUtils.getHttpRequest().setAttribute("GLOBAL_MESSAGE_REQUEST_KEY_ORGAINAL_ERRORCODE", mvcMethodContext.getMessageCode());
	}

	/**
	 * Application exceptions are treated as expected outcomes and get one info line; everything
	 * else goes to the optional SystemExceptionOccurLogger, the error log and standard error.
	 */
	private void print(final BaseException exp) {
		if (exp instanceof ApplicationException) {
			log.info("Warning! The Application Exception [" + exp.getMessage() + "]");
			return;
		}

		if (!TypeChecker.isNull(systemExceptionOccurLogger)) {
			systemExceptionOccurLogger.log(exp);
		}

		log.error("Error! System Exception....", exp);

		exp.printStackTrace();

	}

	/**
	 * Application exceptions name their own page through getPageIndicator; every other
	 * BaseException shares the system-exception page. Subclasses may override this mapping.
	 */
	protected String getExceptionDispatcher(final BaseException exp) {
		if (exp instanceof ApplicationException) {
			return ((ApplicationException) exp).getPageIndicator();
		}
		return "Global_SystemException_Page";
	}

	/**
	 * An exception carrying its own context wins; ApplicationException is tested before the
	 * generic case so its dedicated constructor overload is used.
	 */
	private MvcMethodContext getMvcMethodContextByExceptionType(final BaseException exp) {

		if (exp instanceof MvcMethodContextException) {
			return ((MvcMethodContextException) exp).getMvcMethodContext();
		}

		if (exp instanceof ApplicationException) {
			return new GeneralMvcMethodContext((ApplicationException) exp);
		}

		return new GeneralMvcMethodContext(exp);
	}

	/**
	 * Optional bean; when none is wired, the no-format default from the initializer is kept.
	 */
	@Autowired(required = false)
	private I18NMessageFormat i18nMessageFormat = I18NMessageFormat.I18nMessage_No_Format_As_Default;

	/**
	 * Optional; print checks it for null before use.
	 */
	@Autowired(required = false)
	private SystemExceptionOccurLogger systemExceptionOccurLogger;

}
