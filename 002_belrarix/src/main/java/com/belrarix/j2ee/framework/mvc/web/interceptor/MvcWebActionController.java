/*
 * Drives a single Struts action call through a fixed pipeline. invoke starts the cleanup handler
 * and optional audit logger, then stores the action, request, response, charset, resolved method
 * and optional MvcMethodContext in the thread's action context via ActionContextUtils. It applies
 * the optional security filter and URL validator, then calls the real action. Later steps read
 * what earlier ones stored, so preparation must come before the filter and validator. Any
 * Throwable is recorded in error and handed to the SupportActionExceptionHandler for a page name,
 * and the finally block ends the cleanup handler and audit logger on both paths.
 */
package com.belrarix.j2ee.framework.mvc.web.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.core.exception.SystemException;
import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.core.spring.SpringApplicationContextHolder;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;
import com.belrarix.j2ee.framework.mvc.constants.SupportActionConstants;
import com.belrarix.j2ee.framework.mvc.exception.ActionMethodLostApplicationException;
import com.belrarix.j2ee.framework.mvc.exception.NoPermissionAccessibleApplicationException;
import com.belrarix.j2ee.framework.mvc.security.MvcSecurityAuthorityFilter;
import com.belrarix.j2ee.framework.mvc.security.logger.AuditActionLogger;
import com.belrarix.j2ee.framework.mvc.security.logger.AuditActionLoggerConfigurer;
import com.belrarix.j2ee.framework.mvc.security.logic.MvcSecurityCleanUpInterceptorHandler;
import com.belrarix.j2ee.framework.mvc.utils.ActionContextUtils;
import com.belrarix.j2ee.framework.mvc.web.MvcBaseActionSupport;
import com.belrarix.j2ee.framework.mvc.web.MvcBaseActionSupportContainer;
import com.belrarix.j2ee.framework.mvc.web.annotation.MvcMethodConfigurer;
import com.belrarix.j2ee.framework.mvc.web.annotation.MvcMethodUrlMatcherValidator;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodContext;
import com.belrarix.j2ee.framework.mvc.web.error.SupportActionExceptionHandler;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileUploadThreadLocal;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runs one action invocation.
 * 
 * <p>
 * General Mvc Operation Flow
 * </p>
 * 
 * <p>
 * In the MvcWebActionController, we do follow steps.
 * 
 * 1. prepare the Mvc Parameters about current Front Action Method Information.
 * 
 * 2. validate the Mvc Parameters
 * 
 * 3. Access Mvc Security Filter
 * 
 * 4. validate the request URI against @MvcMethodUrlMatcherValidator
 * 
 * 5. Run current front logic method.
 * 
 * 6. Dispatch to the page; on error the exception handler decides the page.
 * </p>
 * 
 */
public class MvcWebActionController {

	/**
	 * The cleanup handler and exception handler are called without null checks and must be
	 * non-null; a null security filter or audit configurer simply skips that step.
	 */
	public MvcWebActionController(ActionInvocation actionInvocation, MvcSecurityAuthorityFilter mvcSecurityAuthorityFilter, SupportActionExceptionHandler supportActionExceptionHandler, AuditActionLoggerConfigurer auditActionLoggerConfigurer, MvcSecurityCleanUpInterceptorHandler mvcSecurityCleanUpInterceptorHandler) {
		super();

		// Runs before the assignments below, so any value it puts in these fields is replaced by
		// the constructor arguments.
		SpringApplicationContextHolder.inject(this);
		
		this.actionInvocation = actionInvocation;
		this.mvcSecurityAuthorityFilter = mvcSecurityAuthorityFilter;
		this.supportActionExceptionHandler = supportActionExceptionHandler;
		this.auditActionLoggerConfigurer = auditActionLoggerConfigurer;
		this.mvcSecurityCleanUpInterceptorHandler = mvcSecurityCleanUpInterceptorHandler;
	}
 

	private void startAuditActionLogger() {
		if(TypeChecker.isNull(auditActionLoggerConfigurer)) return;
 
		// The returned logger is kept so endAuditActionLogger can pass the same instance to end.
		this.auditActionLogger = auditActionLoggerConfigurer.getAuditActionLoggerPublisher().start(actionInvocation, this.auditActionLoggerConfigurer);
	}

	private void endAuditActionLogger() {
		// Runs inside invoke's finally block; failures are printed and swallowed so they cannot
		// replace the page or exception chosen there.
		try {
			if(TypeChecker.isNull(auditActionLoggerConfigurer)) return;
	 
			this.auditActionLoggerConfigurer.getAuditActionLoggerPublisher().end(this.auditActionLogger, this.error);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public String invoke() {
		// Computed outside the try, so an exception here escapes invoke without reaching the
		// exception handler; the name is the resolved method plus the action's simple class name,
		// e.g. "save/UserAction".
		String actionMethodHandlerName = getMethodNameByRequest(ActionContextUtils.getHttpRequest()) +"/"+actionInvocation.getAction().getClass().getSimpleName();
		String returnPage = null;
		try { 
			logger.info("\n\n--------------------------Rapid Framework Invokes:"+ actionMethodHandlerName + " Start----------------------------------------------------\n\n");
			
			// Inside the try, so a failure in start goes to the exception handler, and end still
			// runs in finally.
			mvcSecurityCleanUpInterceptorHandler.start(actionInvocation, actionMethodHandlerName);
			
			startAuditActionLogger();
			
			prepareMvcSecurityParameters();
			
			doValidateAfterPreparation();
			
			doMvcSecurityAuthorityAccept();
		
			doValidateAfterMvcSecurityAuthority();

			// Reached only when every preparation and check above passed; the action's result name
			// becomes the page.
			returnPage = actionInvocation.invoke(); 
			
			logger.info("Handle Dispatcher Page:" + returnPage);
		
		} catch (Throwable e) {
			
			logger.info("\n\n");
			
			// Recorded so endAuditActionLogger can report the failure; it stays null on success.
			error = e;
			
			// Catches Throwable, so Errors also end in a handler-chosen page instead of
			// propagating.
			returnPage = supportActionExceptionHandler.handleException(e);

			logger.info("Handle Dispatcher Page:" + returnPage);
			
		} finally {
			// Paired with start on both paths, even when start itself or a later step threw.
			mvcSecurityCleanUpInterceptorHandler.end(actionInvocation, actionMethodHandlerName);
			
			endAuditActionLogger();
			
			// trimToEmpty lets a null page, as returned for downloads or written responses, log as
			// an empty name.
			logger.info("\n\n--------------------------Rapid Framework Invokes:"+ actionMethodHandlerName + " End. The Returned Page Name:"+ StringUtils.trimToEmpty(returnPage) +"----------------------------------------------------\n\n");

		}
		
		return returnPage;
	}
	

	private void doValidateAfterMvcSecurityAuthority() {
		
		// Requires setActionMethodInformation to have run, since it reads the stored action
		// method.
		MvcMethodUrlMatcherValidator methodUrlMatcherValidator = ActionContextUtils.getActionMethod().getAnnotation(MvcMethodUrlMatcherValidator.class);
		
		if(TypeChecker.isNull(methodUrlMatcherValidator)) return;
 
		// Only annotated methods are checked; a request URI that StringUtils.match rejects against
		// the annotation's pattern is refused as no permission.
		if( !StringUtils.match(ActionContextUtils.getHttpRequest().getRequestURI(), methodUrlMatcherValidator.value()) ) {
			throw new NoPermissionAccessibleApplicationException();
		}
		
	}
	
	private void prepareMvcSecurityParameters() {
		
		// The cast throws ClassCastException for actions that are not MvcBaseActionSupport, which
		// invoke passes to the exception handler.
		ActionContextUtils.setMvcBaseActionSupport((MvcBaseActionSupport) actionInvocation.getAction());
		
		ActionContextUtils.setActionClass(actionInvocation.getAction().getClass());
		
		ActionContextUtils.getMvcBaseActionSupport().setServletRequest(ActionContextUtils.getHttpRequest());
		ActionContextUtils.getMvcBaseActionSupport().setServletResponse(ActionContextUtils.getHttpResponse());
		
		setBrowserCharset();
		
		// Must precede setMvcMethodContextInformation, which reads the method stored here.
		setActionMethodInformation();
		
		setMvcMethodContextInformation();
	}

	protected void doMvcSecurityAuthorityAccept() {
		
		// Without a filter no authority check is made.
		if(TypeChecker.isNull(mvcSecurityAuthorityFilter) ) return;
 
		mvcSecurityAuthorityFilter.accept(actionInvocation);
	}

	protected void setActionMethodInformation(){
		
		String method = getMethodNameByRequest(ActionContextUtils.getHttpRequest());
		
		if(TypeChecker.isEmpty(method)){  
			throw new ActionMethodLostApplicationException();
		}
		
		ActionContextUtils.setActionMethodName(method);
		
		// The prefix list lets a request name map to prefixed handler methods as well as the plain
		// name.
		ActionContextUtils.setActionMethod(findActionMethod(actionInvocation.getAction().getClass(), method, SupportActionConstants.Action_Invoke_Perfix_Method_Names));
	}
	
	protected void setBrowserCharset() {
		// Only container actions supply a charset; others leave it untouched.
		if(actionInvocation.getAction() instanceof MvcBaseActionSupportContainer){
			ActionContextUtils.setBrowserCharset((MvcBaseActionSupportContainer) actionInvocation.getAction());
		}
	}

	protected void setMvcMethodContextInformation() {

		// Without the annotation the configurer is stored as null and no context is created, which
		// later keeps the exception handler from adding the Html suffix.
		ActionContextUtils.setMvcMethodConfigurer(ActionContextUtils.getActionMethod().getAnnotation(MvcMethodConfigurer.class));
		
		MvcMethodConfigurer mvcMethod = ActionContextUtils.getMvcMethodConfigurer();

		if (TypeChecker.isNull(mvcMethod)) {
			return;
		}

		// Checked before instantiation so a wrong annotation value fails with a clear message
		// rather than at the cast below.
		if (!MvcMethodContext.class.isAssignableFrom(mvcMethod.value())) {
			throw new IllegalArgumentException("Your provided class [" + mvcMethod.value().getSimpleName() + "] must implement " + MvcMethodContext.class);
		}
		
		logger.info("\n\n------- MvcMethodContext:" + mvcMethod.value() + " , ViewerType "+ mvcMethod.type() +"-------\n\n");
		
		MvcMethodContext  mvcContext = (MvcMethodContext) ConstructorUtils.newInstance(mvcMethod.value());
		
		ActionContextUtils.setMvcMethodContext(mvcContext); 
	}
	
	/**
	 * Empty hook that runs after preparation and before the security filter, so overrides can see
	 * the resolved method and context.
	 */
	protected void doValidateAfterPreparation() {}

	// Tries the plain method name first, then each prefix followed by the capitalised name.
	private Method findActionMethod(@SuppressWarnings("rawtypes") final Class actionClass, final String methodName, final String... prefixs) {
		// Without prefixes, the result of the two-argument lookup is returned as is and the
		// SystemException below is never reached.
		if (TypeChecker.isEmpty(prefixs)) {
			return InvokeUtils.findMethod(actionClass, methodName);
		}
		
		Method method = InvokeUtils.findMethod(actionClass, methodName, null, true);
		if (!TypeChecker.isNull(method)) {
			return method;
		}
		
		for (String prefix : prefixs) {

			// For a prefix such as "do" and the name "save", this looks up "doSave".
			String methodNameTemp = prefix + StringUtils.upperStartChar(methodName);

			logger.info("Find Action Temp Method :"+methodNameTemp);
			
			method = InvokeUtils.findMethod(actionClass, methodNameTemp, null, true);

			if (!TypeChecker.isNull(method)) {
				return method;
			}
			
		}
		
		// Reached only after the plain name and every prefixed name failed.
		throw new SystemException("Sorry, the method [" + methodName + "] cannot be found in " + actionClass.getName());
	}

	/**
	 * Takes the first non-empty source in order: header "method", header "_method", parameter
	 * "_method", parameter "method", then the multipart upload's method, and finally "Default".
	 * For example, a request with ?method=list and header _method=save resolves to "save". Static
	 * so invoke can name the handler before any context is prepared.
	 */
	public static String getMethodNameByRequest(HttpServletRequest request) {

		return StringUtils.getFirstItemVoidEmptyInArrays(
				ActionContextUtils.getRequestHeader(request, "method"),
				ActionContextUtils.getRequestHeader(request, "_method"), 
				request.getParameter("_method"),
				request.getParameter("method"), 
				FileUploadThreadLocal.getInstance().getMethod(), 
				"Default");
	}


	/**
	 * Source of the action instance and target of the actual invoke call.
	 */
	protected ActionInvocation actionInvocation;
	/**
	 * Auth Flow
	 */
	protected MvcSecurityAuthorityFilter mvcSecurityAuthorityFilter;

	/**
	 * Exception stream handler ,for example ,Exception dispatcher ,logging
	 */
	protected SupportActionExceptionHandler supportActionExceptionHandler;
	
	 
	/**
	 * for Log Access behavior
	 */
	protected AuditActionLoggerConfigurer auditActionLoggerConfigurer;
	
	/**
	 * for clean up around each action invocation
	 */
	protected MvcSecurityCleanUpInterceptorHandler mvcSecurityCleanUpInterceptorHandler;
	
 	/**
 	 * Stays null when no audit configurer is set.
 	 */
 	private AuditActionLogger auditActionLogger = null;
	
	/**
	 * Passed to the audit end call; null means the invocation succeeded.
	 */
	private Throwable error = null;

	private final Log logger = LogFactory.getLog(getClass());

}
