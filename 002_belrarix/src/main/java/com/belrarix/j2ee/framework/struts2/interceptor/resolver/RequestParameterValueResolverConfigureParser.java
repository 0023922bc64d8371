/*
 * At bean initialization, loads an XML file that names request parameters and, for each one, a
 * chain of value resolvers; resolve then applies that chain. afterPropertiesSet reads location
 * through ResourceUtils and builds one RequestParameter per parameter element and one
 * ParameterHandler per handler element, in document order. Each resolver is either a Spring bean
 * or an instance of the class named in processor. Spring calls setLocation and
 * setApplicationContext before afterPropertiesSet, and both values are needed there.
 */
package com.belrarix.j2ee.framework.struts2.interceptor.resolver;

import com.opensymphony.xwork2.ActionInvocation;
import com.belrarix.j2ee.framework.core.io.xml.XNode;
import com.belrarix.j2ee.framework.core.io.xml.XPathParser;
import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.core.utils.ResourceUtils;
import com.belrarix.j2ee.framework.struts2.interceptor.resolver.configure.ParameterHandler;
import com.belrarix.j2ee.framework.struts2.interceptor.resolver.configure.RequestParameter;
import com.belrarix.j2ee.framework.struts2.interceptor.resolver.plugin.ParameterValueResolver;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 读取请求参数值处理的配置:
 * &lt;parameters&gt;&lt;parameter name="code"&gt;&lt;handler name="upper" processor="类名或Spring bean名" factory="spring"/&gt;&lt;/parameter&gt;&lt;/parameters&gt;
 */
public class RequestParameterValueResolverConfigureParser implements InitializingBean, ApplicationContextAware {

	/**
	 * Resource path of the XML, read only once, in afterPropertiesSet.
	 */
	private String location;

	private ApplicationContext applicationContext;

	/**
	 * Keyed by the name attribute; a later parameter element with the same name replaces the
	 * earlier one completely, handlers included.
	 */
	private Map<String, RequestParameter> requestParameters = new HashMap<String, RequestParameter>();

	/**
	 * 以配置的处理器依次处理参数值, 没有配置的参数原样返回
	 */
	public String resolve(ActionInvocation invocation, String name, String value) {
		// Lookup is by exact name, and a parameter with no configuration is returned unchanged.
		RequestParameter requestParameter = requestParameters.get(name);
		if (requestParameter == null) {
			return value;
		}
		for (ParameterHandler parameterHandler : requestParameter.getParameterHandlers()) {
			// Each handler receives the output of the one before it: if a first handler
			// upper-cases and a second trims, " ab " becomes " AB " and then "AB".
			value = parameterHandler.getParameterNameResolver().resolve(name, value);
		}
		return value;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// The stream is opened before the try, so if opening fails there is nothing to close.
		InputStream inputStream = ResourceUtils.getResource(location).getInputStream();
		try {
			for (XNode parameterNode : new XPathParser(inputStream).evalNodes("parameters/parameter")) {
				RequestParameter requestParameter = new RequestParameter();
				requestParameter.setName(parameterNode.getStringAttribute("name"));
				requestParameter.setParameterHandlers(new ArrayList<ParameterHandler>());
				for (XNode handlerNode : parameterNode.evalNodes("handler")) {
					ParameterHandler parameterHandler = new ParameterHandler();
					parameterHandler.setName(handlerNode.getStringAttribute("name"));
					parameterHandler.setProcessor(handlerNode.getStringAttribute("processor"));
					parameterHandler.setFactory(handlerNode.getStringAttribute("factory"));
					// The factory attribute chooses the source. For Spring, processor is a bean
					// name looked up with type ParameterValueResolver. Otherwise processor is a
					// class name whose new instance is cast, so a class that does not implement
					// the interface fails here with ClassCastException and stops initialization.
					parameterHandler.setParameterNameResolver(parameterHandler.isSpringFactory()
							? applicationContext.getBean(parameterHandler.getProcessor(), ParameterValueResolver.class)
							: (ParameterValueResolver) ConstructorUtils.newInstance(parameterHandler.getProcessor()));
					requestParameter.getParameterHandlers().add(parameterHandler);
				}
				requestParameters.put(requestParameter.getName(), requestParameter);
			}
		} finally {
			// Closes the stream whether parsing succeeds or throws.
			inputStream.close();
		}
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
