/*
 * Adds helpers that normalize any Throwable into the framework's BaseException hierarchy and build
 * network-failure exceptions.
 */
package com.belrarix.j2ee.framework.core.exception;

import java.lang.reflect.InvocationTargetException;

/**
 * 异常工具类, 继承 commons-lang 的 ExceptionUtils
 */
public class ExceptionUtils extends org.apache.commons.lang.exception.ExceptionUtils {

	/**
	 * 转换为框架异常: 已是BaseException时直接返回, 反射调用异常取其目标异常, 其他包装为SystemException
	 */
	public static BaseException convertThrowableToBaseException(Throwable throwable) {
		// Unwraps nested reflection wrappers until reaching a non-wrapper or a wrapper with no
		// target. The real failure from a reflected call is then what gets checked and wrapped.
		while (throwable instanceof InvocationTargetException && ((InvocationTargetException) throwable).getTargetException() != null) {
			throwable = ((InvocationTargetException) throwable).getTargetException();
		}
		if (throwable instanceof BaseException) {
			return (BaseException) throwable;
		}
		// Anything not already a BaseException, including checked exceptions, becomes a
		// SystemException whose message is the throwable's toString.
		return new SystemException(throwable);
	}

	/**
	 * 异常的堆栈文本
	 */
	public static String printThrowableStack(Throwable throwable) {
		return getStackTrace(throwable);
	}

	/**
	 * 生成网络连接失败异常, 由调用者抛出
	 */
	public static NetworkDisconnectSystemException throwSystemNetworkDisconnetionException(String url, Throwable cause) {
		// Only builds the exception; the caller must throw it.
		return new NetworkDisconnectSystemException("Sorry, Cannot connect to " + url, cause);
	}

}
