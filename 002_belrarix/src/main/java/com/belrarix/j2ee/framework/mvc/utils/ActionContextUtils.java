/*
 * Static access to per-request data through the xwork ActionContext bound to the current thread
 * and the Struts servlet context. It covers the request, response, session and parameters, plus
 * several framework values stored under private keys: the action method and its name, the action
 * class, the model, the base action, the method context, the method configurer and a recorded
 * throwable. Each getter returns null until its matching setter has run for the same request. The
 * file version is the one value kept in a static field and shared by every request. The annotation
 * helpers read the stored action method and return null or a default when none is stored.
 */
package com.belrarix.j2ee.framework.mvc.utils;

import com.opensymphony.xwork2.ActionContext;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mvc.constants.ViewerType;
import com.belrarix.j2ee.framework.mvc.security.logger.TraceMethodParameterNames;
import com.belrarix.j2ee.framework.mvc.security.utils.MvcSecurityActionContextUtils;
import com.belrarix.j2ee.framework.mvc.web.MvcBaseActionSupport;
import com.belrarix.j2ee.framework.mvc.web.MvcBaseActionSupportContainer;
import com.belrarix.j2ee.framework.mvc.web.annotation.MethodDownloadResource;
import com.belrarix.j2ee.framework.mvc.web.annotation.ModelDriven;
import com.belrarix.j2ee.framework.mvc.web.annotation.MvcMethodConfigurer;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodContext;

import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

/**
 * 当前请求(xwork ActionContext)中的Mvc信息: 请求、响应、动作方法、模型及方法上下文
 */
public class ActionContextUtils {

	private static final String Action_Method_Name_Key = "_ActionContext_ActionMethodName";
	private static final String Action_Method_Key = "_ActionContext_ActionMethod";
	private static final String Action_Class_Key = "_ActionContext_ActionClass";
	private static final String Action_Model_Key = "_ActionContext_ActionModel";
	private static final String Mvc_Base_Action_Support_Key = "_ActionContext_MvcBaseActionSupport";
	private static final String Mvc_Method_Context_Key = "_ActionContext_MvcMethodContext";
	private static final String Mvc_Method_Configurer_Key = "_ActionContext_MvcMethodConfigurer";
	private static final String Action_Throwable_Key = "_ActionContext_ActionThrowable";

	/**
	 * Not stored per request. volatile makes a value written by setFileVersion visible to later
	 * reads on other threads.
	 */
	private static volatile long fileVersion;

	public static HttpServletRequest getHttpRequest() {
		return ServletActionContext.getRequest();
	}

	public static HttpServletResponse getHttpResponse() {
		return ServletActionContext.getResponse();
	}

	public static HttpSession getHttpSession() {
		// Per the servlet API, getSession() creates a session when the request has none.
		return getHttpRequest().getSession();
	}

	public static Map<String, Object> getApplication() {
		return ActionContext.getContext().getApplication();
	}

	public static Map<String, Object> getParameters() {
		return ActionContext.getContext().getParameters();
	}

	/**
	 * 取得请求参数(经参数拦截器处理后的值)
	 */
	public static String getHttpParameter(String name) {
		// Reads the parameter map held by the ActionContext rather than the raw servlet request.
		// An array value yields its first element, so ["a","b"] gives "a" and an empty array gives
		// null. Any other non-null value is turned into text with String.valueOf.
		Object value = getParameters().get(name);
		if (value instanceof String[]) {
			String[] values = (String[]) value;
			return values.length == 0 ? null : values[0];
		}
		return TypeChecker.isNull(value) ? null : String.valueOf(value);
	}

	public static String getHttpParameter(String name, String defValue) {
		return StringUtils.trimToEmpty(getHttpParameter(name), defValue);
	}

	public static String getRequestHeader(String name) {
		return getRequestHeader(getHttpRequest(), name);
	}

	public static String getRequestHeader(HttpServletRequest request, String name) {
		return request.getHeader(name);
	}

	private static Object get(String key) {
		// ActionContext.getContext() returns the context bound to this thread. With none bound,
		// get and set here fail with NullPointerException.
		return ActionContext.getContext().get(key);
	}

	private static void set(String key, Object value) {
		ActionContext.getContext().put(key, value);
	}

	public static String getActionMethodName() {
		return (String) get(Action_Method_Name_Key);
	}

	public static void setActionMethodName(String actionMethodName) {
		set(Action_Method_Name_Key, actionMethodName);
	}

	public static Method getActionMethod() {
		return (Method) get(Action_Method_Key);
	}

	public static void setActionMethod(Method actionMethod) {
		set(Action_Method_Key, actionMethod);
	}

	public static void setActionClass(Class<?> actionClass) {
		set(Action_Class_Key, actionClass);
	}

	public static Object getActionModel() {
		return get(Action_Model_Key);
	}

	public static void setActionModel(Object actionModel) {
		set(Action_Model_Key, actionModel);
	}

	/**
	 * 方法参数类型是否为当前的Action Model
	 */
	public static boolean isActionModelClass(Class<?> clz) {
		// Class.isInstance is false for null, so with no model stored this returns false for every
		// class.
		return clz.isInstance(getActionModel());
	}

	/**
	 * 动作方法上 @ModelDriven 指定的模型类, 没有时为null
	 */
	public static Class<?> getModelDrivenClassByAnnotation() {
		Method method = getActionMethod();
		// Null when no action method has been stored or the method lacks @ModelDriven; otherwise
		// the annotation's value.
		if (TypeChecker.isNull(method) || !method.isAnnotationPresent(ModelDriven.class)) {
			return null;
		}
		return method.getAnnotation(ModelDriven.class).value();
	}

	public static MvcBaseActionSupport getMvcBaseActionSupport() {
		return (MvcBaseActionSupport) get(Mvc_Base_Action_Support_Key);
	}

	public static void setMvcBaseActionSupport(MvcBaseActionSupport mvcBaseActionSupport) {
		set(Mvc_Base_Action_Support_Key, mvcBaseActionSupport);
	}

	public static MvcMethodContext getMvcMethodContext() {
		return (MvcMethodContext) get(Mvc_Method_Context_Key);
	}

	public static void setMvcMethodContext(MvcMethodContext mvcMethodContext) {
		set(Mvc_Method_Context_Key, mvcMethodContext);
	}

	public static MvcMethodConfigurer getMvcMethodConfigurer() {
		return (MvcMethodConfigurer) get(Mvc_Method_Configurer_Key);
	}

	public static void setMvcMethodConfigurer(MvcMethodConfigurer mvcMethodConfigurer) {
		set(Mvc_Method_Configurer_Key, mvcMethodConfigurer);
	}

	/**
	 * 输出类型: 方法没有 @MvcMethodConfigurer 时为Html(转向页面)
	 */
	public static ViewerType getViewerType() {
		MvcMethodConfigurer configurer = getMvcMethodConfigurer();
		// With no configurer stored the result is ViewerType.Html; otherwise it is the type
		// declared on the stored configurer.
		return TypeChecker.isNull(configurer) ? ViewerType.Html : configurer.type();
	}

	public static long getFileVersion() {
		return fileVersion;
	}

	public static void setFileVersion(long version) {
		fileVersion = version;
	}

	public static void setBrowserCharset(MvcBaseActionSupportContainer mvcBaseActionSupportContainer) {
		// browserCharset is UTF-8 unless Struts injects the page-encoding constant into the
		// container.
		getHttpResponse().setCharacterEncoding(mvcBaseActionSupportContainer.getBrowserCharset());
	}

	public static boolean hasActionError() {
		// True when anything at all is stored under the throwable key.
		return !TypeChecker.isNull(getActionThrowable());
	}

	/**
	 * 请求前段(如参数拦截器)记录下的异常
	 */
	public static Exception getActionThrowable() {
		return (Exception) get(Action_Throwable_Key);
	}

	public static boolean isMethodDownloadResourceMode() {
		Method method = getActionMethod();
		// False when no action method is stored.
		return !TypeChecker.isNull(method) && method.isAnnotationPresent(MethodDownloadResource.class);
	}

	public static String getMethodTraceParameterNames() {
		Method method = getActionMethod();
		if (TypeChecker.isNull(method) || !method.isAnnotationPresent(TraceMethodParameterNames.class)) {
			return null;
		}
		// Returns the annotation's parameterNames string unchanged.
		return method.getAnnotation(TraceMethodParameterNames.class).parameterNames();
	}

	/**
	 * 是否处于登录前阶段(没有登录用户)
	 */
	public static boolean isBeforeLoginStage() {
		return !MvcSecurityActionContextUtils.isLoginState();
	}

}
