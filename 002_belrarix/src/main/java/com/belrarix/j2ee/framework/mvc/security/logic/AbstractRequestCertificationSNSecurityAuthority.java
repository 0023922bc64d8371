package com.belrarix.j2ee.framework.mvc.security.logic;

import com.belrarix.j2ee.framework.core.cryptology.CryptologyFactory;
import com.belrarix.j2ee.framework.core.cryptology.CryptologyType;
import com.belrarix.j2ee.framework.core.exception.ApplicationException;
import com.belrarix.j2ee.framework.core.utils.StatusTypes;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mvc.constants.OperationResult;
import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;
import com.belrarix.j2ee.framework.mvc.utils.ActionContextUtils;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 抽象系统请求认证。<br>
 */
public abstract class AbstractRequestCertificationSNSecurityAuthority implements MvcSecurityAuthority {

	/**
	 * These names are read via getParameterValue, which falls back to request headers. Salt weight
	 * names are read only from parameters.
	 */
	private String parameterSecurityKeyName = "sn";
	private String parameterHashcodeName = "hashCode";
	private String parameterApplicationName = "applicationName";
	private String parameterSaltWeightNames = "method";
	/**
	 * Static, so setDebug on any instance switches debug output for all instances and for the
	 * static salt method.
	 */
	private static boolean debugBoolean = false;
	/**
	 * Only signature mismatch and expiry failures are skipped; missing values still throw.
	 */
	private boolean ignoreSNAuthorityBoolean = false;

	protected Log log = LogFactory.getLog(getClass());

	public void doSecurityAuthorityVerifty(Object action, Method methodObject) {
		// A missing sn, hash or application name throws directly, regardless of ignoreSNAuthority.
		if (!this.isSecuritySNValidation()) {
			throw new ApplicationException(OperationResultConstants.FAILED_SECURITY_SN_LOST);
		}
		// 获取请求参数的序列号
		String sn = this.getParameterValue(this.parameterSecurityKeyName);
		String applicationName = this.getParameterValue(this.parameterApplicationName);
		// 根据配置参数，获取当前参与数字签名的值，类似于salt
		String saltWeightValues = this.getSaltWeightValues();
		// 获取mvc拦截器请求携带的signature hashcode
		String hashCode = this.getParameterValue(this.parameterHashcodeName);
		String salt = getSecuritySaltByApplicationName(applicationName);
		// 根据前端加密规则，通过提交的请求参数进行计算签名hashcaode值
		String backendHashcode = this.getCalcBackendHashCode(saltWeightValues, applicationName, sn, salt, hashCode);
		// 判断申请的SN是否存在，威摄其时限的有效性
		if (this.isNewRequestCertificationSN(applicationName, sn)) {
			// A match is logged as Active and the request proceeds. A mismatch is logged as Error
			// before the failure, so it is recorded even when failures are ignored. An SN that is
			// not new is rejected without a log record.
			if (StringUtils.equals(backendHashcode, hashCode)) {
				this.saveRequestCertificationSNLog(StatusTypes.Active, applicationName, saltWeightValues, salt, sn, hashCode, backendHashcode);
			} else {
				// 保存SN记录
				this.saveRequestCertificationSNLog(StatusTypes.Error, applicationName, saltWeightValues, salt, sn, hashCode, backendHashcode);
				// 返回校验非法信息
				this.throwCertificationException(OperationResultConstants.FAILED_SECURITY_SN_ERROR);
			}
		} else {
			// 返回过期公钥信息
			this.throwCertificationException(OperationResultConstants.FAILED_SECURITY_SN_EXPIRED);
		}
	}

	/**
	 * 威摄客户端请求安全合法性认证失败，抛出预定的运行时异常。<br>
	 * @param operationResult 错误类型
	 */
	private void throwCertificationException(OperationResult operationResult) {
		// 是否忽略SN Authority
		if (ignoreSNAuthorityBoolean) {
			return;
		}
		throw new ApplicationException(operationResult);
	}

	/**
	 * 判断该请求公钥在本地系统是否有效（未被重复使用/签名时间处于有效期）。<br>
	 * <br>
	 * 默认请求(get)参数值:<br>
	 * <ul>
	 * <li>sn:公钥</li>
	 * <li>hashCode:签名</li>
	 * <li>method:申请签名的方法</li>
	 * <li>applicationName:申请签名的系统(组成token的一部分)</li>
	 * </ul>
	 * @return true/false
	 */
	protected abstract boolean isNewRequestCertificationSN(String applicationName, String sn);

	/**
	 * 记录请求公钥信息。<br>
	 * @param status 处理状态
	 * @param applicationName 申请签名的系统
	 * @param saltWeightValues 签名权重值
	 * @param salt token 后缀
	 * @param sn 公钥（组成token的一部分）
	 * @param hashCode 签名（请求对象的签名）
	 * @param backendHashcode 签名（后端的签名）
	 */
	protected abstract void saveRequestCertificationSNLog(StatusTypes status, String applicationName, String saltWeightValues, String salt, String sn, String hashCode,
			String backendHashcode);

	/**
	 * 获取服务端根据客户端请求计算的签名结果值。 <br>
	 * @param method 签名权重值
	 * @param applicationName 申请签名的系统名称
	 * @param sn 公钥
	 * @param salt 串
	 * @param requestHashcode 请求对象的签名
	 * @return backendCalcHashcode 后端计算的签名值
	 */
	private String getCalcBackendHashCode(String method, String applicationName, String sn, String salt, String requestHashcode) {
		// Input order is sn, application name, salt weight values (the method argument), then
		// salt. The client must use exactly the same order.
		String backendCalcHashcode = CryptologyFactory.getSingleCryptology(CryptologyType.Md5).encrypt(sn + applicationName + method + salt);
		if (debugBoolean) {
			log.info("The Calculated Hashcode of Backend [sn + applicationName + method + salt]:" + backendCalcHashcode + " Request Hashcode:" + requestHashcode);
		}
		return backendCalcHashcode;
	}

	/**
	 * 获取当前Request对象中的salt 权重值(用来加密的Slat字符串)。 <br>
	 * <br>
	 * 根据配置的请求参数名，获取当前请求参数值，
	 * 多个参数名用;和逗号隔开，最终返回的将是多个值的连接字符串。 <br>
	 * @return 请求参数值的连接字符串
	 */
	private String getSaltWeightValues() {
		String slatWeightValue = "";
		// Values are joined in configured order with no separator; with the default "method", only
		// that parameter contributes. If a null value is returned, Java string concatenation
		// appends it as the text "null".
		for (String name : StringUtils.splitBySeparators(this.parameterSaltWeightNames, ",", ";")) {
			slatWeightValue += ActionContextUtils.getHttpParameter(name);
		}
		return slatWeightValue;
	}

	/**
	 * 获取系统名加密值(同前段提供规则，来提交申请签名)。<br>
	 * java/javascript 经过相同规则算法算出来的值才相同；
	 * @param applicationName 系统名称
	 * @return 加密套路盐值
	 */
	public static String getSecuritySaltByApplicationName(String applicationName) {
		// An empty name yields "" without the brackets added below.
		if (TypeChecker.isEmpty(applicationName)) {
			return "";
		}
		// Upper-casing first makes the salt independent of the name's case.
		applicationName = applicationName.toUpperCase();
		StringBuffer salt = new StringBuffer(applicationName.length());
		for (int i = 0, j = applicationName.length(); i < j; i++) {
			// Each char is shifted by i/6+i/5+i/4+i/3+i/2+i+1 with integer division, giving
			// offsets 1, 2, 4, 6 for i = 0..3. So "AB" becomes "[BD]".
			salt.append((char) (applicationName.charAt(i) + (i / 6 + i / 5 + i / 4 + i / 3 + i / 2 + i + 1)));
		}
		String saltValue = "[" + salt.toString() + "]";
		if (debugBoolean) {
			System.out.println("SN Salt:" + saltValue);
		}
		return saltValue;
	}

	/**
	 * 判断是否有携带公钥/签名信息。<br>
	 * @return 公钥、签名和系统名称都不为空时返回true
	 */
	private boolean isSecuritySNValidation() {
		// 判断 SN && Hash && ApplicationName
		if (TypeChecker.isEmpty(this.getParameterValue(this.parameterSecurityKeyName)) || TypeChecker.isEmpty(this.getParameterValue(this.parameterHashcodeName))
				|| TypeChecker.isEmpty(this.getParameterValue(this.parameterApplicationName))) {
			return false;
		}
		return true;
	}

	/**
	 * 获取请求参数的属性名称参数值。<br>
	 * 如果请求中没有该参数名，则直接取该请求的headers 值判断。<br>
	 * 如果请求对象中存在该属性，则取请求对象的属性值；<br>
	 * @param name 该属性名称
	 * @return 属性值
	 */
	protected String getParameterValue(String name) {
		String value = ActionContextUtils.getHttpParameter(name);
		// The header is read only when isNull reports the parameter absent, so a parameter takes
		// precedence over a header of the same name.
		if (!TypeChecker.isNull(value)) {
			return value;
		}
		return ActionContextUtils.getRequestHeader(name);
	}

	/**
	 * 设置公用Application 参数的URL 传递名。<br>
	 * <br>
	 * @param parameterApplicationName the parameterApplicationName to set
	 */
	public void setParameterApplicationName(String parameterApplicationName) {
		this.parameterApplicationName = parameterApplicationName;
	}

	/**
	 * 设置Hashcode 参数的URL 传递名。<br>
	 * <br>
	 * @param parameterHashcodeName the parameterHashcodeName to set
	 */
	public void setParameterHashcodeName(String parameterHashcodeName) {
		this.parameterHashcodeName = parameterHashcodeName;
	}

	/**
	 * 设置SN 参数的URL 传递名。<br>
	 * <br>
	 * @param parameterSecurityKeyName the parameterSecurityKeyName to set
	 */
	public void setParameterSecurityKeyName(String parameterSecurityKeyName) {
		this.parameterSecurityKeyName = parameterSecurityKeyName;
	}

	/**
	 * 设置是否在Debug 模式可打印debug 信息。<br>
	 * <br>
	 * @param debug the debug to set
	 */
	public void setDebug(String debug) {
		// Writes the static flag, so the last call wins across all instances.
		AbstractRequestCertificationSNSecurityAuthority.debugBoolean = TypeChecker.isSpecialTrue(debug);
	}

	/**
	 * 设置签名权重参数的URL 传递名称。<br>
	 * @param parameterSaltWeightNames the parameterSaltWeightNames to set
	 */
	public void setParameterSaltWeightNames(String parameterSaltWeightNames) {
		this.parameterSaltWeightNames = parameterSaltWeightNames;
	}

	/**
	 * 设置是否忽略SN 签名错误和过期的认证失败。<br>
	 * @param escapeSn true/false
	 */
	public void setIgnoreSNAuthority(String escapeSn) {
		this.ignoreSNAuthorityBoolean = TypeChecker.isSpecialTrue(escapeSn);
	}

}
