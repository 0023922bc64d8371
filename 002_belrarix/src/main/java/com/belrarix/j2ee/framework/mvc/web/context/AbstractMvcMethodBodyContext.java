/*
 * Result context that carries a typed body beside the message code, result code and default
 * message copied from an OperationResult. Each prepare call overwrites these fields and returns
 * the same instance for chaining. Emptiness is left to the subclass's isEmptyBody, except that a
 * body set by the status-only prepare always counts as non-empty.
 */
package com.belrarix.j2ee.framework.mvc.web.context;

import com.belrarix.j2ee.framework.core.io.xml.XmlFieldAttribute;
import com.belrarix.j2ee.framework.mvc.constants.OperationResult;
import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;
import com.belrarix.j2ee.framework.mvc.web.annotation.StreamFieldAttribute;

/**
 * 抽象的MVC相应的上下文
 */
public abstract class AbstractMvcMethodBodyContext<T> extends GeneralMvcMethodContext implements MvcMethodEmptyContext {

	@XmlFieldAttribute
	@StreamFieldAttribute
	private T body;// 输出body值

	public GeneralMvcMethodContext prepare(OperationResult opertionResult, T body) {
		this.messageCode = opertionResult.getMessageCode();
		this.resultCode = opertionResult.getResultCode();
		this.messageDefault = opertionResult.getMessageDefault();
		this.body = body;
		return this;
	}

	public GeneralMvcMethodContext prepare(OperationResult opertionResult) {
		this.messageCode = opertionResult.getMessageCode();
		this.resultCode = opertionResult.getResultCode();
		this.messageDefault = opertionResult.getMessageDefault();
		@SuppressWarnings("unchecked")
		T t = (T) Default_Success_Object_Value;
		this.body = t;
		return this;
	}

	public void prepare(T body) {
		this.prepare(OperationResultConstants.SUCCESS_OPERATION, body);
	}

	public T getBody() {
		return body;
	}

	private static Object Default_Object_Value = new Object();

	private static Object Default_Success_Object_Value = new Object();

	@Override
	public boolean isEmpty() {
		// The identity check against the sentinel comes first, so isEmptyBody never receives it.
		if (body == Default_Success_Object_Value) {
			return false;
		}
		return isEmptyBody(body);
	}

	/**
	 * Subclasses decide what an empty body is.
	 */
	protected abstract boolean isEmptyBody(T body);
}
