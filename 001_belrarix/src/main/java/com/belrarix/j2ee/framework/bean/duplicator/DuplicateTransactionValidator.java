package com.belrarix.j2ee.framework.bean.duplicator;

import com.belrarix.j2ee.framework.mvc.constants.OperationResult;

/**
 * 重复项验证
 */
public interface DuplicateTransactionValidator {

	/**
	 * 是否需要继续验证
	 */
	boolean isFurtherDuplicatedCheckingNeeded(Object originalObj);

	/**
	 * 出现重复项抛出异常
	 * @param transaCarFChg    原始数据
	 * @param result            操作返回结果
	 * @param duplMessageFormat 提示信息的格式
	 */
	void validateThrowAppExpForDuplicate(Object transaCarFChg,
	                                     OperationResult result,
	                                     Object... duplMessageFormat);

	/**
	 * 出现重复项抛出异常
	 * @param transaCarFChg    原始数据
	 * @param duplMessageFormat 提示信息的格式
	 */
	void validateThrowAppExpForDuplicate(Object transaCarFChg, Object... duplMessageFormat);

	/**
	 * 出现重复项抛出异常
	 * @param transaCarFChg    原始数据
	 */
	void validateThrowAppExpForDuplicate(Object transaCarFChg);

}
