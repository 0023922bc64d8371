package com.belrarix.j2ee.framework.core.utils;

import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.mvc.constants.OperationResult;
import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;

public class Assert extends org.springframework.util.Assert {
	// only static util methods,so not public
	private Assert() {

	}

	/***************************************************************
	 * Multiple arguments for validation *
	 ***************************************************************/
	/**
	 * This assert is using when the same btype of the argu at a service
	 * arguments
	 * 
	 * @param operationResult
	 * @param arguNames
	 * @param objs
	 * @throws ApplicationException
	 *             when objs are empty or some one of objs is empty,throw it the
	 *             exception.
	 */
	public static void isAllStringNotEmpty(OperationResult operationResult, String[] arguNames, String... objs) {
		// When objs itself is empty
		if (TypeChecker.isEmpty(objs)) {
			// A null or empty value list throws without message arguments, so no name appears in
			// the message.
			throw new ApplicationException(operationResult);
		}
		// These two checks throw Spring's IllegalArgumentException, not ApplicationException,
		// since a bad name list is a caller bug.
		notEmpty(arguNames);
		// Names pair with values by position, so there must be at least one name per value.
		isTrue(arguNames.length >= objs.length);
		int index = 0;
		String emptyArguNames = "";// [aa,bbddd]
		for (String item : objs) {
			// Every empty value is collected before throwing, so one message lists all the missing
			// arguments.
			if (TypeChecker.isEmpty(item)) {
				emptyArguNames += arguNames[index] + ",";
			}
			index++;
		}
		if (!TypeChecker.isEmpty(emptyArguNames)) {
			// Drops the trailing comma: names {"Name","Set"} with values {"", null} give the
			// argument "[Name,Set]".
			emptyArguNames = StringUtils.substringBeforeLast(emptyArguNames, ",");
			emptyArguNames = "[" + emptyArguNames + "]";
			throw new ApplicationException(operationResult).setResultMessageArguments(emptyArguNames);
		}

	}

	/***************************************************************
	 * Multiple arguments for validation * Default operatoinResult is
	 * OperationResultConstants.FAILED_PARAMETER_LOST
	 ***************************************************************/
	public static void isAllStringNotEmpty(String[] arguNames, String... objs) {
		isAllStringNotEmpty(OperationResultConstants.FAILED_PARAMETER_LOST, arguNames, objs);
	}

	/***************************************************************
	 * Single argument for validation *
	 ***************************************************************/
	/**
	 * 
	 * @param value
	 * @param name
	 * @throws ApplicationException
	 */
	public static void hasLengthThrowAppExp(String value, String name) {
		// Unlike Spring's hasLength, this throws ApplicationException with FAILED_PARAMETER_LOST
		// and the argument name.
		if (TypeChecker.isEmpty(value))
			throw new ApplicationException(OperationResultConstants.FAILED_PARAMETER_LOST).setResultMessageArguments(name);
	}

	/**
	 * 
	 * @param value
	 * @param name
	 * @throws ApplicationException
	 */
	public static void hasValueThrowAppExp(Object value, String name) {
		if (TypeChecker.isEmptyObject(value))
			throw new ApplicationException(OperationResultConstants.FAILED_PARAMETER_LOST).setResultMessageArguments(name);
	}

	public static void isTrue(OperationResult operationResult, boolean flag, String fieldName) {
		if (flag)
			return;
		throw new ApplicationException(operationResult).setResultMessageArguments(fieldName);
	}

	public static void isTrue(OperationResult operationResult, boolean flag) {
		// An empty field name leaves the message argument blank.
		isTrue(operationResult, flag, "");
	}

	public static void main(String[] args) {
		isAllStringNotEmpty(new String[] { "Name", "Set" }, "test", "fds");
	}
}
