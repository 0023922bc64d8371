/*
 * Base Struts action that resolves a model per action method, runs an optional per-method
 * validation method, then invokes the action method reflectively with arguments chosen by
 * annotation and type. getModel builds the model from a properties file or annotation and fills it
 * through Spring injection and assembly factories. validate invokes a method named after the
 * action method plus Validate and records whether the resulting MvcMethodContext failed; execute
 * reads that flag afterwards, so validate must run first on the same instance. execute either
 * writes the context in the current viewer type's format or returns a view name, and subclasses
 * supply arguments for unmatched parameter types.
 */
package com.belrarix.j2ee.framework.mvc.web;

import com.opensymphony.xwork2.ModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationWorkflowAware;
import com.belrarix.j2ee.framework.bean.assemble.BeanAssembleFactory;
import com.belrarix.j2ee.framework.bean.requestbeans.RequestBeansAssembleFactory;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.exception.SystemException;
import com.belrarix.j2ee.framework.core.io.xml.XPathParser;
import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.core.spring.SpringApplicationContextHolder;
import com.belrarix.j2ee.framework.core.utils.ActionContext;
import com.belrarix.j2ee.framework.core.utils.ClassUtils;
import com.belrarix.j2ee.framework.core.utils.NumberUtils;
import com.belrarix.j2ee.framework.core.utils.ObjectAnalyzer;
import com.belrarix.j2ee.framework.core.utils.PropertiesUtils;
import com.belrarix.j2ee.framework.core.utils.ResponseUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mvc.constants.SupportActionConstants;
import com.belrarix.j2ee.framework.mvc.constants.ViewerType;
import com.belrarix.j2ee.framework.mvc.exception.UploadFileExcceedLimitationApplicationException;
import com.belrarix.j2ee.framework.mvc.exception.UploadFileNotAllowTypeApplicationException;
import com.belrarix.j2ee.framework.mvc.i18n.I18NMessageFormat;
import com.belrarix.j2ee.framework.mvc.security.domain.WebUser;
import com.belrarix.j2ee.framework.mvc.security.utils.MvcSecurityActionContextUtils;
import com.belrarix.j2ee.framework.mvc.ui.fieldstyle.AbstractUIHtmlFieldStyleSettingsController;
import com.belrarix.j2ee.framework.mvc.utils.ActionContextUtils;
import com.belrarix.j2ee.framework.mvc.web.annotation.InitPageParameter;
import com.belrarix.j2ee.framework.mvc.web.annotation.MethodHttpParametersClass;
import com.belrarix.j2ee.framework.mvc.web.annotation.MethodHttpParametersClassIterator;
import com.belrarix.j2ee.framework.mvc.web.annotation.MethodParameter;
import com.belrarix.j2ee.framework.mvc.web.annotation.MethodUserRequest;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodContext;
import com.belrarix.j2ee.framework.mvc.web.i18n.I18NMessageMvcMethodContext;
import com.belrarix.j2ee.framework.mvc.web.text.MvcMethodContextFormatTextResolver;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEvent;

public abstract class MvcBaseActionSupport extends MvcBaseActionSupportContainer implements ModelDriven, ValidationWorkflowAware {

	private static final long serialVersionUID = 1L;

	/**
	 * View name returned by the validation method and handed back to Struts through
	 * getInputResultName; stays null when no validation method returns a String.
	 */
	protected String pageIndicator;

	public void validate() {
		// Reset first so the flag reflects only this pass; execute reads it to decide whether to
		// write the failed context instead of running the action.
		this.hasMvcMethodContextError = false;

		// Looks up the action method name with Validate appended, e.g. action method save gives
		// saveValidate, also trying the configured invoke prefixes; null when no such method
		// exists.
		Method validateMethod = InvokeUtils.getMethod(this.getClass(), ActionContextUtils.getActionMethodName() + "Validate", null,
				SupportActionConstants.Action_Invoke_Perfix_Method_Names, true);

		if (TypeChecker.isNull(validateMethod)) {
			doCheckAndHandeActionErrorAfterValidate();
			return;
		}

		// Arguments for the validation method are resolved the same way as for the action method.
		Object returnValue = invokeMethod(validateMethod);

		hasMvcMethodContextError = hasMvcMethodContextError();

		// When the method context has already failed, Struts errors are not turned into exceptions
		// here; execute writes the failed context instead.
		if (!hasMvcMethodContextError) {
			doCheckAndHandeActionErrorAfterValidate();
		}

		if (returnValue instanceof String) {
			this.pageIndicator = (String) returnValue;
		}
	}

	/**
	 * Turns any Struts action or field error into an exception, so it never returns normally once
	 * errors exist. Upload-size and content-type errors are recognized by their message text and
	 * mapped to the upload exceptions, the first match winning; all other errors become a
	 * SystemException carrying every action and field error.
	 */
	protected void doCheckAndHandeActionErrorAfterValidate() {
		if (!hasErrors()) {
			return;
		}

		String dataStrutsErrorInfo = "Validate Error!" + getActionErrors() + getFieldErrors();

		if (hasActionErrors()) {
			for (String actionError : getActionErrors()) {
				if (actionError.startsWith("the request was rejected because its size")) {
					throw new UploadFileExcceedLimitationApplicationException(dataStrutsErrorInfo);
				}
			}
		}

		if (hasFieldErrors()) {
			for (String fieldName : getFieldErrors().keySet()) {
				for (String fieldErrorValue : getFieldErrors().get(fieldName)) {
					// The error text split on spaces becomes the message arguments of the thrown
					// exception.
					if (fieldErrorValue.contains("File too large:")) {
						throw new UploadFileExcceedLimitationApplicationException(dataStrutsErrorInfo)
								.setResultMessageArguments(StringUtils.splitBySeparator(fieldErrorValue, " "));
					}

					if (fieldErrorValue.contains("Content-Type not allowed:")) {
						throw new UploadFileNotAllowTypeApplicationException(dataStrutsErrorInfo)
								.setResultMessageArguments(StringUtils.splitBySeparator(fieldErrorValue, " "));
					}
				}
			}
		}

		throw new SystemException(dataStrutsErrorInfo);
	}

	/**
	 * Returns null whenever the response was written directly, so Struts renders no result; a
	 * String from the action method becomes the result name only when no method context was
	 * written.
	 */
	public String execute() throws Exception {
		if (this.hasMvcMethodContextError) {
			doWriteMvcMethodContextToResponse(ActionContextUtils.getMvcMethodContext());
			return null;
		}

		doInitMethodGlabolParameters();

		// A throwable stored earlier in this request is rethrown before the action method runs.
		if (ActionContextUtils.hasActionError()) {
			throw ActionContextUtils.getActionThrowable();
		}

		Object returnValue = invokeMethod(ActionContextUtils.getActionMethod());

		// In download mode the action method produces the response itself, so neither its return
		// value nor any method context is handled.
		if (ActionContextUtils.isMethodDownloadResourceMode()) {
			return null;
		}

		// A returned MvcMethodContext replaces the one in the action context before it is written.
		doProcessReturnValue(returnValue);

		if (doWriteMvcMethodContextToResponse(ActionContextUtils.getMvcMethodContext())) {
			return null;
		}

		if (returnValue instanceof String) {
			uiHtmlFieldStyleSettingsController.autoHtmlFieldStyleSettingsForHiddenView();
			return (String) returnValue;
		}

		return null;
	}

	private boolean hasMvcMethodContextError() {
		MvcMethodContext context = ActionContextUtils.getMvcMethodContext();

		if (!TypeChecker.isNull(context) && !context.isResultSuccess()) {
			return true;
		}

		return false;
	}

	protected final void doProcessReturnValue(Object returnValue) {
		if (TypeChecker.isNull(returnValue)) {
			return;
		}

		if (returnValue instanceof MvcMethodContext) {
			ActionContextUtils.setMvcMethodContext((MvcMethodContext) returnValue);
		}
	}

	/**
	 * Translates the context's messages with the configured i18n format, then renders the context
	 * for the request's viewer type; returns true only when something was written.
	 */
	public boolean doWriteMvcMethodContextToResponse(MvcMethodContext methodContext) {
		if (TypeChecker.isNull(methodContext)) {
			return false;
		}

		I18NMessageMvcMethodContext.toI18NMessage(i18nMessageFormat, methodContext);

		return doWriteMvcMethodContextToResponseByViewType(ActionContextUtils.getViewerType(), methodContext);
	}

	protected boolean doWriteMvcMethodContextToResponseByViewType(ViewerType viewerType, MvcMethodContext methodContext) {

		if (TypeChecker.isNull(methodContext)) {
			return false;
		}

		// The resolver yields a byte array, a String or null; null means nothing is written and
		// execute falls through to its normal result.
		Object webContentResult = mvcMethodContextFormatTextResolver.resolve(ActionContextUtils.getViewerType(), methodContext,
				getBrowserCharset());

		if (TypeChecker.isNull(webContentResult)) {
			return false;
		}

		// Binary output is written with a file name made of the current time in milliseconds and
		// the viewer type's extension.
		if (webContentResult instanceof byte[]) {
			ResponseUtils.write(viewerType.getContentType(), System.currentTimeMillis() + "." + viewerType.getExtension(),
					(byte[]) webContentResult, getBrowserCharset(), request, response);
			return true;
		}

		// Any other non-null result is cast to String and written as text in the browser charset.
		ResponseUtils.write(ActionContextUtils.getViewerType().getContentType(), getBrowserCharset(), (String) webContentResult, response);
		return true;

	}

	/**
	 * Calls the method on this action with no arguments when it declares none, otherwise with
	 * values from getParameterValues. Any failure logs the parameter classes and values, then is
	 * rethrown after conversion by ExceptionUtils.
	 */
	protected Object invokeMethod(Method method) {
		Class<?>[] parameterClasses = null;
		Object[] parameterValues = null;

		try {
			parameterClasses = method.getParameterTypes();

			if (TypeChecker.isEmpty(parameterClasses)) {
				return method.invoke(this, null);
			}

			parameterValues = getParameterValues(method, parameterClasses);

			return method.invoke(this, parameterValues);
		} catch (Exception e) {
			printInvokeMethodErrorLog(parameterClasses, parameterValues);
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	/**
	 * Logs nothing for parameterless methods. There may be fewer values than classes when
	 * resolution failed partway or skipped a parameter, so missing positions are logged as Lost.
	 */
	private void printInvokeMethodErrorLog(Class<?>[] parameterClasses, Object[] parameterValues) {
		if (TypeChecker.isEmpty(parameterClasses)) {
			return;
		}

		logger.info("Invoke Method Parameter Error Log Start.................");

		if (TypeChecker.isEmpty(parameterValues)) {
			logger.info("Cannot found any parameter values!!!");
			return;
		}

		for (int i = 0; i < parameterClasses.length; i++) {
			logger.info("Parameter Class [" + i + "] :" + parameterClasses[i].getName());

			if (i < parameterValues.length) {
				logger.info("Parameter Value [" + i + "] :" + ObjectAnalyzer.toString(parameterValues[i]));
			} else {
				logger.info("Parameter Value [" + i + "] : Lost");
			}
		}

		logger.info("Invoke Method Parameter Error Log End.................");
	}

	private Object wrapStringToTargetValue(MethodParameter annoParam, Class<?> clz) {
		if (clz == String[].class) {
			return ActionContextUtils.getHttpRequest().getParameterValues(annoParam.value());
		}

		String targetValue = ActionContextUtils.getHttpParameter(annoParam.value());

		if (!"NULL".equalsIgnoreCase(annoParam.defValue())) {
			targetValue = StringUtils.trimToEmpty(targetValue, annoParam.defValue());
		}

		if (clz == String.class) {
			return targetValue;
		}

		// Primitive int is parsed before the empty check, so an empty value still goes to
		// NumberUtils.parseInt, while the wrapper types below turn an empty value into null.
		if (clz == int.class) {
			return NumberUtils.parseInt(targetValue);
		}

		if (TypeChecker.isEmpty(targetValue)) {
			return null;
		}

		if (clz == Integer.class) {
			return NumberUtils.parseInt(targetValue);
		}

		if (clz == Double.class) {
			return NumberUtils.parseDouble(targetValue);
		}

		if (clz == Long.class) {
			return NumberUtils.parseLong(targetValue);
		}

		if (clz == Float.class) {
			// Parsed as a double and then narrowed, e.g. 2.5 becomes 2.5d and then 2.5f.
			return (float) NumberUtils.parseDouble(targetValue);
		}

		// Any other parameter type makes the invocation fail.
		throw new IllegalArgumentException("Not Support Type:" + clz.getName());
	}

	private Object[] getParameterValues(Method method, Class<?>[] parameterClasses) throws Exception {
		List<Object> values = new ArrayList<Object>(parameterClasses.length);

		MethodHttpParametersClassIterator httpParamIt = getMethodHttpParametersClassIterator(method);

		// Both arrays are indexed by parameter position and hold null where that parameter lacks
		// the annotation.
		Annotation[] parameterAnnotations = ClassUtils.getMethodParameterAnnotationsByAnnotation(method, MethodParameter.class);

		Annotation[] userRequestAnno = ClassUtils.getMethodParameterAnnotationsByAnnotation(method, MethodUserRequest.class);

		// Starts at -1 because it is incremented at the top of each pass, which keeps it equal to
		// the current parameter's position.
		int index = -1;

		// One wrapper is shared by every parameter of this call, so @InitPageParameter beans
		// stored in it are visible to an ActionContext parameter declared after them.
		ActionContext<Object> actionContext = new ActionContext<Object>(com.opensymphony.xwork2.ActionContext.getContext());

		for (Class<?> clz : parameterClasses) {
			index++;

			if (clz == XPathParser.class) {
				XPathParser xPathParser = XPathParser.getXPathParserWithLogger(ActionContextUtils.getHttpRequest().getInputStream(),
						getBrowserCharset());
				values.add(xPathParser);
				continue;
			}

			if (!TypeChecker.isNull(parameterAnnotations[index])) {
				MethodParameter annoParam = (MethodParameter) parameterAnnotations[index];
				Object paramValue = wrapStringToTargetValue(annoParam, clz);
				// The converted value is also put into the xwork action context under the
				// parameter name.
				com.opensymphony.xwork2.ActionContext.getContext().put(annoParam.value(), paramValue);
				LOG.info("MethodParameter  Name:" + annoParam.value() + " Value:" + paramValue + " In Action Context Put");
				values.add(paramValue);
				continue;
			}

			if (!TypeChecker.isNull(userRequestAnno[index])) {
				LOG.info("MethodUserRequest  Find! index:" + index);
				// A non-null model that is not a WebUser is rejected; otherwise the model is
				// passed as it is, including null.
				if (!TypeChecker.isNull(ActionContextUtils.getActionModel())
						&& !WebUser.class.isAssignableFrom(ActionContextUtils.getActionModel().getClass())) {
					throw new IllegalArgumentException("Please provide a user request parameter!");
				} else {
					values.add(ActionContextUtils.getActionModel());
				}
				continue;
			}

			// The xwork ActionContext is refused; methods must declare the framework's
			// ActionContext wrapper instead.
			if (clz == com.opensymphony.xwork2.ActionContext.class) {
				throw new IllegalArgumentException("Please use " + ActionContext.class.getName() + " to replace xwork ActionContext!");
			}

			if (WebUser.class.isAssignableFrom(clz)) {
				// After login the user comes from the security context; before login only a
				// WebUser action model can be used.
				if (!ActionContextUtils.isBeforeLoginStage()) {
					values.add(MvcSecurityActionContextUtils.getWebUser());
				} else if (!TypeChecker.isNull(ActionContextUtils.getActionModel())
						&& WebUser.class.isAssignableFrom(ActionContextUtils.getActionModel().getClass())) {
					values.add(ActionContextUtils.getActionModel());
				} else {
					throw new IllegalArgumentException(
							"The method parameter[WebUser] cannot be injected if the method is used before login!");
				}
			} else if (ActionContextUtils.isActionModelClass(clz)) {
				values.add(ActionContextUtils.getActionModel());
			} else if (clz.isAnnotationPresent(InitPageParameter.class)) {
				Object value = assembleBeanFields(ConstructorUtils.newInstance(clz));
				values.add(value);
				actionContext.setObjectToContextMap(clz, value);
			} else if (clz == ActionContext.class) {
				values.add(actionContext);
			} else if (clz == HttpServletRequest.class) {
				values.add(getHttpServletRequest());
			} else if (clz == HttpServletResponse.class) {
				values.add(getHttpServletResponse());
			} else if (clz == String.class && httpParamIt.hasNext()) {
				values.add(httpParamIt.next());
			} else if (MvcMethodContext.class.isAssignableFrom(clz)) {
				values.add(ActionContextUtils.getMvcMethodContext());
			} else {
				// Types matched by no branch are left to the subclass, which decides whether
				// anything is added to values.
				setParameterValueForMethod(values, method, clz);
			}

		}

		return values.toArray(new Object[values.size()]);
	}

	/**
	 * Called for each parameter type that no other rule matched; an implementation that adds
	 * nothing leaves the argument array shorter than the parameter list.
	 */
	protected abstract void setParameterValueForMethod(List values, Method method, Class parameterClass);

	private MethodHttpParametersClassIterator getMethodHttpParametersClassIterator(Method method) {
		MethodHttpParametersClass httpAnnotation = (MethodHttpParametersClass) method.getAnnotation(MethodHttpParametersClass.class);
		if (TypeChecker.isNull(httpAnnotation)) {
			return Method_HttpParameters_ClassIt;
		}

		return new MethodHttpParametersClassIterator(getHttpServletRequest(), httpAnnotation);
	}

	/**
	 * Picks the model class for the current action method: first the key
	 * ModelDriven.ClassName.Method.<method> in the properties file found from this class and the
	 * _modeldriven.properties suffix, then a class from the annotation, which wins when present.
	 * With neither, the action itself becomes the model and is not assembled. Otherwise a new
	 * instance gets Spring injection, the assembly factories and request beans before
	 * afterProperties runs.
	 */
	public Object getModel() {
		String actionModelClassName = PropertiesUtils.getProperties(ClassUtils.getClassToPath(this.getClass(), "_modeldriven.properties"),
				true, true).getProperty("ModelDriven.ClassName.Method." + ActionContextUtils.getActionMethodName());

		Class<?> actionModelClass = ActionContextUtils.getModelDrivenClassByAnnotation();

		if (!TypeChecker.isNull(actionModelClass)) {
			actionModelClassName = actionModelClass.getName();
		}

		if (TypeChecker.isEmpty(actionModelClassName)) {
			logger.warn("Warning, Please confirm whether you should provide a action model class [@ModelDriven] with method ["
					+ ActionContextUtils.getActionMethodName() + "/" + getClass().getSimpleName() + "] !");

			ActionContextUtils.setActionModel(this);
			return ActionContextUtils.getActionModel();
		}

		ActionContextUtils.setActionModel(ConstructorUtils.newInstance(actionModelClassName));

		logger.info("\n\n------- Action Model :" + ActionContextUtils.getActionModel().getClass().getSimpleName() + "------\n\n");

		assembleBeanFields(ActionContextUtils.getActionModel());
		assembleRequestBeans(ActionContextUtils.getActionModel());

		// 在actionModel都填充数据成功后一次性调用
		if (ActionContextUtils.getActionModel() instanceof InitializingModelDrivenBean) {
			((InitializingModelDrivenBean) ActionContextUtils.getActionModel()).afterProperties();
		}

		return ActionContextUtils.getActionModel();
	}

	/**
	 * Does nothing when no RequestBeansAssembleFactory bean was injected.
	 */
	protected void assembleRequestBeans(Object bean) {
		if (TypeChecker.isNull(requestBeansAssembleFactory)) {
			return;
		}

		requestBeansAssembleFactory.resolveBeans(bean, getHttpServletRequest());
	}

	/**
	 * Injects Spring dependencies into the bean, then runs every assembly factory on it in list
	 * order; returns the same bean.
	 */
	protected Object assembleBeanFields(Object bean) {
		SpringApplicationContextHolder.inject(bean);

		for (BeanAssembleFactory beanAssembleFactory : beanAssembleFactories) {
			beanAssembleFactory.assemble(bean);
		}

		return bean;
	}

	/**
	 * On the first call for the application, stores the dev-mode flag and a millisecond file
	 * version in application scope; later calls refresh the version only when dev mode is on. The
	 * flag stored is the one seen on that first call.
	 */
	protected void doInitMethodGlabolParameters() {

		if (!ActionContextUtils.getApplication().containsKey("_struts.devMode")) {
			ActionContextUtils.getApplication().put("_struts.devMode", isStrutsDevModeOpen());
			ActionContextUtils.setFileVersion(System.currentTimeMillis());
			ActionContextUtils.getApplication().put("_version", ActionContextUtils.getFileVersion());
			return;
		}

		// 开发模式下每次请求刷新版本号
		if (isStrutsDevModeOpen()) {
			ActionContextUtils.setFileVersion(System.currentTimeMillis());
			ActionContextUtils.getApplication().put("_version", ActionContextUtils.getFileVersion());
		}
	}

	/**
	 * Result name Struts uses for input, taken from the validation method's String return value.
	 */
	public String getInputResultName() {
		return pageIndicator;
	}

	public void publishEvent(ApplicationEvent event) {
		this.getApplicationContext().publishEvent(event);
	}

	/**
	 * Defaults to an empty list, so assembly still runs when no factory beans exist.
	 */
	@Autowired(required = false)
	private List<BeanAssembleFactory> beanAssembleFactories = new ArrayList<BeanAssembleFactory>();

	private final static MethodHttpParametersClassIterator Method_HttpParameters_ClassIt = new MethodHttpParametersClassIterator();

	@Autowired(required = false)
	private I18NMessageFormat i18nMessageFormat = I18NMessageFormat.I18nMessage_No_Format_As_Default;

	@Autowired(required = false)
	private AbstractUIHtmlFieldStyleSettingsController uiHtmlFieldStyleSettingsController = AbstractUIHtmlFieldStyleSettingsController.Default_Instance;

	/**
	 * Optional; assembleRequestBeans skips its work while this stays null.
	 */
	@Autowired(required = false)
	private RequestBeansAssembleFactory requestBeansAssembleFactory = null;

	/**
	 * Required, unlike the other injected fields; every write of a method context goes through it.
	 */
	@Autowired
	private MvcMethodContextFormatTextResolver mvcMethodContextFormatTextResolver;

	/**
	 * Set by validate and read by execute on the same instance.
	 */
	private boolean hasMvcMethodContextError;

	protected Log logger = LogFactory.getLog(getClass());
}
