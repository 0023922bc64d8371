/*
 * Runs a configured network function end to end. afterPropertiesSet must run first: it parses the
 * XML resource into the NetConfigurer that every execute call reads. execute builds a placeholder
 * map and passes it to send, which formats the URL and sends a GET, a form POST or a multipart
 * POST depending on the sender id and parameter types. execute then picks a result class name from
 * the response parameters and hands the raw body to a responser chosen by the response's parser
 * id.
 */
package com.belrarix.im.framework.network.executor;

import com.belrarix.im.framework.network.configure.domain.NetConfigurer;
import com.belrarix.im.framework.network.configure.domain.NetFunction;
import com.belrarix.im.framework.network.configure.domain.NetFunctionRequest;
import com.belrarix.im.framework.network.configure.domain.NetFunctionResponse;
import com.belrarix.im.framework.network.configure.domain.NetParameter;
import com.belrarix.im.framework.network.executor.parameter.NetAbstractParameterResolver;
import com.belrarix.im.framework.network.executor.parameter.NetFunctionRequestPreparement;
import com.belrarix.im.framework.network.executor.servlet.NetFunctionAbstractResponser;
import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.io.http.HttpGetClient;
import com.belrarix.j2ee.framework.core.io.http.HttpPostClient;
import com.belrarix.j2ee.framework.core.io.xml.XPathParser;
import com.belrarix.j2ee.framework.core.io.xml.XmlPaserJavaBean;
import com.belrarix.j2ee.framework.core.utils.MessageFormatUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;

/**
 * 按XML配置执行网络功能：解析参数，以 get/post 发送请求（含file参数时以multipart上传），再由响应配置的解析器把返回转为对象。
 * 参数值中的 {键} 取自配置的serverAddress、应用(NetApplication)的属性及请求准备中的参数。
 * 响应的 &lt;parameter name="键" value="类名"/&gt; 定义返回对象的类型，未指定键时取第一个。
 */
public class NetFunctionGeneralExecutor implements NetFunctionExecutor, InitializingBean {

	/**
	 * Spring resource of the XML configuration; it must be set before afterPropertiesSet runs.
	 */
	private Resource configLocation;

	private NetConfigurer netConfigurer;

	@Override
	public void afterPropertiesSet() throws Exception {
		// The stream is closed in finally, so it is released even when parsing throws.
		InputStream inputStream = configLocation.getInputStream();
		try {
			netConfigurer = (NetConfigurer) new XmlPaserJavaBean(new XPathParser(inputStream), NetConfigurer.class).resolve();
		} finally {
			inputStream.close();
		}
	}

	@Override
	public Object execute(NetFunctionRequestPreparement requestPreparement) {
		// A null key makes execute fall back to the first response parameter's class.
		return execute(null, requestPreparement);
	}

	@Override
	public Object execute(String processReturnKey, NetFunctionRequestPreparement requestPreparement) {
		NetFunction netFunction = netConfigurer.getNetFunction(requestPreparement.getNetFunctionCategory());
		// Later puts override earlier ones: request parameters win over application properties,
		// which win over serverAddress. PropertyUtils.describe also contributes a "class" entry
		// for the application bean.
		Map<String, Object> resolverSource = new HashMap<String, Object>();
		resolverSource.put("serverAddress", netConfigurer.getServerAddress());
		try {
			resolverSource.putAll(PropertyUtils.describe(netConfigurer.getNetApplication()));
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
		resolverSource.putAll(requestPreparement.getParameters());

		String requestReturnValue = send(netFunction.getNetFunctionRequest(), resolverSource);

		NetFunctionResponse netFunctionResponse = netFunction.getNetFunctionResponse();
		// Defaults to the first response parameter; get(0) throws if the response lists none. The
		// loop then switches to the parameter whose name equals processReturnKey. If several
		// match, the last one wins, and a null key matches none.
		String processReturnValueClz = netFunctionResponse.getNetParameters().get(0).getValue();
		for (NetParameter parameter : netFunctionResponse.getNetParameters()) {
			if (parameter.getName().equals(processReturnKey)) {
				processReturnValueClz = parameter.getValue();
			}
		}
		return NetFunctionAbstractResponser.getNetFunctionResponser(netConfigurer, netFunctionResponse).parse(processReturnValueClz, requestReturnValue, requestPreparement);
	}

	private String send(NetFunctionRequest request, Map<String, Object> resolverSource) {
		// Fills {key} placeholders in the configured URL from the resolver map, formatting with
		// the Chinese locale.
		String url = MessageFormatUtils.formatAsNameKeysArguments(request.getUrl(), resolverSource, Locale.CHINA);
		try {
			// GET: each parameter is resolved, URL-encoded as UTF-8 and appended. The first uses
			// '?' unless the URL already has one, and the rest use '&'. E.g. URL "/p" with a=1 and
			// b=2 becomes "/p?a=1&b=2".
			if ("get".equalsIgnoreCase(request.getSenderId())) {
				StringBuilder query = new StringBuilder(url);
				for (NetParameter parameter : request.getNetParameters()) {
					query.append(query.indexOf("?") < 0 ? "?" : "&").append(parameter.getName()).append("=")
							.append(URLEncoder.encode(resolve(request, parameter, resolverSource), "UTF-8"));
				}
				return new HttpGetClient(query.toString()).executeContent();
			}
			// Any sender id other than get is sent as a POST. A single parameter of type file
			// switches the whole request to multipart.
			boolean upload = false;
			for (NetParameter parameter : request.getNetParameters()) {
				upload = upload || "file".equalsIgnoreCase(parameter.getType());
			}
			if (!upload) {
				// Plain form POST, sized to the parameter count; the client is shut down in
				// finally whether the call succeeds or not.
				HttpPostClient httpPostClient = new HttpPostClient(url, "UTF-8", request.getNetParameters().size());
				try {
					for (NetParameter parameter : request.getNetParameters()) {
						httpPostClient.addParameter(parameter.getName(), resolve(request, parameter, resolverSource));
					}
					return EntityUtils.toString(httpPostClient.execute(), "UTF-8");
				} finally {
					httpPostClient.shutdown();
				}
			}
			MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
			for (NetParameter parameter : request.getNetParameters()) {
				if ("file".equalsIgnoreCase(parameter.getType())) {
					// For a file parameter the resolved value is taken as a file path, and that
					// file's content is uploaded. Other parameters go as text parts.
					multipartEntityBuilder.addBinaryBody(parameter.getName(), new File(resolve(request, parameter, resolverSource)));
				} else {
					multipartEntityBuilder.addTextBody(parameter.getName(), resolve(request, parameter, resolverSource));
				}
			}
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(multipartEntityBuilder.build());
			// A new default client is made for each upload and closed once the body has been read
			// into a string.
			CloseableHttpClient httpClient = HttpClients.createDefault();
			try {
				return EntityUtils.toString(httpClient.execute(httpPost).getEntity(), "UTF-8");
			} finally {
				httpClient.close();
			}
		} catch (Exception e) {
			// Any failure, including encoding, I/O and resolver errors, is rethrown after
			// conversion by ExceptionUtils.
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	private String resolve(NetFunctionRequest request, NetParameter parameter, Map<String, Object> resolverSource) {
		// Delegates to the resolver that NetAbstractParameterResolver picks for this parameter,
		// passing it the request and the whole placeholder map.
		return NetAbstractParameterResolver.getNetParameterResolver(parameter).resolve(request, parameter, resolverSource);
	}

	public void setConfigLocation(Resource configLocation) {
		this.configLocation = configLocation;
	}
}
