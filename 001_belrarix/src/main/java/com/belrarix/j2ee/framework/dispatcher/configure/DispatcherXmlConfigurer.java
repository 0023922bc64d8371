/*
 * Reads dispatch rules from XML resources into Configurer objects. parse decodes each resource
 * with the given charset, selects every dispatcher/configurer element, and appends the result of
 * parseConfigurer to one list, which getConfigurers returns. parse must run before getConfigurers
 * yields anything. Each further call appends the same entries again, because the list is never
 * cleared. Any failure while reading or parsing is rethrown through ExceptionUtils.
 */
package com.belrarix.j2ee.framework.dispatcher.configure;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.io.xml.XNode;
import com.belrarix.j2ee.framework.core.io.xml.XPathParser;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.dispatcher.configure.model.Configurer;
import com.belrarix.j2ee.framework.dispatcher.configure.model.ParameterMatcher;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.springframework.core.io.Resource;
import org.springframework.util.FileCopyUtils;

/**
 * 读取分派配置文件:
 * <pre>
 * &lt;dispatcher&gt;
 *   &lt;configurer systemAppName="CRM" functionName="customer" subFunctionName="find" url="${CrmRoot}/customer/find"&gt;
 *     &lt;matcher parameter="action" value="find"/&gt;
 *   &lt;/configurer&gt;
 * &lt;/dispatcher&gt;
 * </pre>
 * 配置项没有charset时使用配置文件的编码
 */
public class DispatcherXmlConfigurer {

	private Resource[] resources;
	private String charset;
	private List<Configurer> configurers = new ArrayList<Configurer>();

	public DispatcherXmlConfigurer(Resource[] resources, String charset) {
		this.resources = resources;
		this.charset = charset;
	}

	public void parse() {
		try {
			for (Resource resource : resources) {
				// The whole resource is read into a string first, so the charset argument decides
				// how its bytes are decoded.
				XPathParser parser = new XPathParser(FileCopyUtils.copyToString(new InputStreamReader(resource.getInputStream(), charset)));
				for (XNode node : parser.evalNodes("dispatcher/configurer")) {
					configurers.add(parseConfigurer(node));
				}
			}
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	private Configurer parseConfigurer(XNode node) {
		Configurer configurer = new Configurer();
		configurer.setSystemAppName(node.getStringAttribute("systemAppName"));
		configurer.setFunctionName(node.getStringAttribute("functionName"));
		configurer.setFunctionDescription(node.getStringAttribute("functionDescription"));
		configurer.setSubFunctionName(node.getStringAttribute("subFunctionName"));
		configurer.setSubFunctionDescription(node.getStringAttribute("subFunctionDescription"));
		configurer.setUrl(node.getStringAttribute("url"));
		// The file charset is passed as the fallback for an entry that has no charset attribute.
		configurer.setCharset(StringUtils.trimToEmpty(node.getStringAttribute("charset"), charset));
		// Defaults to true: only "false", in any case, turns it off, so a missing attribute or
		// "no" keeps it true.
		configurer.setPostSubmit(!"false".equalsIgnoreCase(node.getStringAttribute("postSubmit")));
		// Defaults to false: only true-like values such as "yes", "on" or "1" turn it on.
		configurer.setResourceDownloaded(TypeChecker.isSpecialTrue(node.getStringAttribute("resourceDownloaded")));
		XNode matcher = node.evalNode("matcher");
		// Without a matcher element, all three matcher values are null, which makes the default
		// parameter matcher accept every request.
		configurer.setParameterMatcher(TypeChecker.isNull(matcher) ? new ParameterMatcher(null, null, null)
				: new ParameterMatcher(matcher.getStringAttribute("parameter"), matcher.getStringAttribute("value"), matcher.getStringAttribute("class")));
		return configurer;
	}

	public List<Configurer> getConfigurers() {
		return configurers;
	}
}
