/*
 * Method context holding a result code, a message code, a default message, a localized message and
 * message arguments. It is built empty or copied from a BaseException. The localized text is
 * filled in later through setI18nMessage, and getMessage falls back to the default message until
 * then. The fields marked @XmlFieldAttribute are the ones the XML formatter writes.
 */
package com.belrarix.j2ee.framework.mvc.web.context;

import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.core.exception.BaseException;
import com.belrarix.j2ee.framework.core.io.json.JsonIgnoreMethod;
import com.belrarix.j2ee.framework.core.io.xml.XmlFieldAttribute;
import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.mvc.constants.OperationResult;
import com.belrarix.j2ee.framework.mvc.web.context.resolve.MvcMethodContextOutputFormatResolver;

/**
 * 通用的方法上下文: 结果码、消息码及消息
 */
public class GeneralMvcMethodContext implements MvcMethodContext, MvcMethodContextI18NMessageAccessable {

	@XmlFieldAttribute
	protected int resultCode;

	@XmlFieldAttribute
	protected String messageCode;

	protected String messageDefault;

	@XmlFieldAttribute
	private String message;

	/**
	 * Starts as an empty array and is replaced only by the exception constructor.
	 */
	private Object[] resultMessageArguments = ObjectUtils.EMPTY_OBJECT_ARRAYS;

	public GeneralMvcMethodContext() {
	}

	public GeneralMvcMethodContext(ApplicationException exception) {
		// The cast routes to the BaseException constructor, so an ApplicationException is copied
		// the same way.
		this((BaseException) exception);
	}

	public GeneralMvcMethodContext(BaseException exception) {
		this.resultCode = exception.getResultCode();
		this.messageCode = exception.getMessageCode();
		this.messageDefault = exception.getResultMessage();
		this.resultMessageArguments = exception.getResultMessageArguments();
	}

	@Override
	public String getMessageDefault() {
		return messageDefault;
	}

	@Override
	public String getMessage() {
		// Example: with messageDefault "Saved" and no localized message, this returns "Saved";
		// after setI18nMessage("Done") it returns "Done".
		return message == null ? messageDefault : message;
	}

	@Override
	public void setI18nMessage(String message) {
		this.message = message;
	}

	@Override
	public String getMessageCode() {
		return messageCode;
	}

	@Override
	public int getResultCode() {
		return resultCode;
	}

	@Override
	public boolean isResultSuccess() {
		// True only when resultCode equals OperationResult.Success. A context made with the
		// no-argument constructor has code 0.
		return resultCode == OperationResult.Success;
	}

	@Override
	public Object[] getResultMessageArguments() {
		return resultMessageArguments;
	}

	@Override
	@JsonIgnoreMethod
	public MvcMethodContextOutputFormatResolver getMvcMethodContextOutputFormatResolver() {
		return null;
	}
}
