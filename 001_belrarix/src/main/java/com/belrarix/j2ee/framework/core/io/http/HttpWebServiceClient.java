/*
 * Sends one SOAP request through Apache Axis and returns the response text, or wraps it in an
 * XPathParser via execute. Configuration is held in fields and set before the call: the endpoint
 * and operation name, the timeout, the placeholder parameters that are substituted into the
 * request XML, and an optional SOAP header. initSoapHeader builds that header from the collected
 * header parameters, so it must run after addHeaderParameters and setSoapHeaderName and before
 * executeWebService for the header to be sent. Every failure, including an empty response, leaves
 * as a network-disconnection exception carrying the URL.
 */
package com.belrarix.j2ee.framework.core.io.http;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.io.xml.XPathParser;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.message.MessageElement;
import org.apache.axis.message.SOAPHeaderElement;
import org.springframework.util.Assert;

public class HttpWebServiceClient {

	private String url;

	private String method;

	private Map<String, String> requestParameters = new HashMap<String, String>();

	private Map<String, String> requestHeaderParameters = new HashMap<String, String>();

	private String soapHeaderName;

	/**
	 * Null until initSoapHeader builds it; while it is empty, addSOAPHeaderElements adds no header
	 * to the call.
	 */
	private SOAPHeaderElement soapHeader;

	private QName operationQName;

	/**
	 * Milliseconds; 1000 * 60 gives a one-minute default.
	 */
	private int timeout = 1000 * 60;

	public HttpWebServiceClient(String url, String method) {
		super();
		this.url = url;
		this.method = method;
	}

	/**
	 * 设置方法与namespaceURI
	 * 
	 * @param namespaceURI
	 */
	public void setOperationNamespaceURI(String namespaceURI) {
		this.operationQName = new QName(namespaceURI, this.method);
	}

	/**
	 * 设置方法与namespaceURI
	 * 
	 * @param operationQName
	 */
	public void setOperationQName(QName operationQName) {
		this.operationQName = operationQName;
	}

	/**
	 * 设置超时时间
	 * 
	 * @param timeout
	 *            毫秒 - 默认1分钟
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * 执行 Web Service 调用，返回一个可用Xpath查询节点的解析类
	 * 
	 * @param requestXml
	 *            请求报文
	 * @return
	 */
	public XPathParser execute(String requestXml) {
		return new XPathParser(executeWebService(requestXml));
	}

	public String executeWebService(String requestXml) {
		try {
			// A new Service and Call are created on every invocation, so call settings do not
			// carry over between requests.
			Service service = new Service();
			Call call = (Call) service.createCall();

			addSOAPHeaderElements(call);

			call.setTargetEndpointAddress(new URL(this.url));

			// An explicit QName set through either setter wins; otherwise the bare method name is
			// used with no namespace.
			if (TypeChecker.isNull(this.operationQName)) {
				call.setOperationName(this.method);
			} else {
				call.setOperationName(this.operationQName);
			}
			call.setTimeout(timeout);
			// Runs last, after the endpoint, operation and timeout are set, so a subclass can
			// adjust or override any of them.
			this.bindCallConfigure(call);

			// The request is trimmed, then its placeholders are filled from requestParameters, and
			// the result is trimmed again and sent as the single call argument.
			String result = (String) call.invoke(new Object[] { StringUtils.trimToEmpty(resolve(StringUtils.trimToEmpty(requestXml))) });
			// A null or empty response makes Assert throw IllegalArgumentException, which the
			// catch below turns into the same network exception as a transport failure.
			Assert.hasLength(result, "没有查询到数据" + "  URL:" + this.url + " Method:" + this.method);
			return result;
		} catch (Exception e) {
			throw ExceptionUtils.throwSystemNetworkDisconnetionException(this.url, e);
		}
	}

	protected void bindCallConfigure(Call call) {
	}

	/**
	 * 增加Header请求参数
	 * 
	 * @param key
	 * @param value
	 */
	public void addHeaderParameters(String key, String value) {
		this.requestHeaderParameters.put(key, value);
	}

	/**
	 * Does nothing when no header parameters were added, so soapHeaderName is checked only when a
	 * header is actually needed.
	 */
	public void initSoapHeader() {
		if (TypeChecker.isEmpty(this.requestHeaderParameters)) {
			return;
		}
		Assert.hasText(this.soapHeaderName, "没有设置soapHeaherName！");

		// Each key becomes an empty-namespace child element holding its value; HashMap iteration
		// means child order is not fixed.
		this.soapHeader = new SOAPHeaderElement("", this.soapHeaderName);

		try {
			for (Map.Entry<String, String> entry : this.requestHeaderParameters.entrySet()) {
				MessageElement messageElement = new MessageElement("", entry.getKey());
				messageElement.setObjectValue(entry.getValue());
				this.soapHeader.addChildElement(messageElement);
			}
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	private void addSOAPHeaderElements(Call call) throws Exception {
		if (TypeChecker.isEmptyObject(this.soapHeader)) {
			return;
		}
		call.addHeader(this.soapHeader);
	}

	/**
	 * 新增参数
	 * 
	 * @param name
	 * @param value
	 */
	public void addParameter(String name, String value) {
		// Values are trimmed to empty, so a null value is stored as an empty string.
		this.requestParameters.put(name, StringUtils.trimToEmpty(value));
	}

	protected String resolve(String xml) {
		// Substitutes the parameter map into the XML using "${" and "}" as delimiters; subclasses
		// may override this to change how placeholders are filled.
		return StringUtils.replaceAll(xml, this.requestParameters, "${", "}");
	}

	public void setSoapHeaderName(String soapHeaderName) {
		this.soapHeaderName = soapHeaderName;
	}

}
