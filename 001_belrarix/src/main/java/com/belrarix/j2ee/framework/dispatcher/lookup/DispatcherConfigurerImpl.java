/*
 * Wraps a Configurer as a DispatchConfigurer, resolving the url placeholders once at construction
 * and delegating every other getter to the wrapped entry.
 */
package com.belrarix.j2ee.framework.dispatcher.lookup;

import com.belrarix.j2ee.framework.dispatcher.configure.model.Configurer;

import java.util.Properties;

import org.springframework.util.PropertyPlaceholderHelper;

/**
 * 查到的分派配置, url中的${key}或${key:默认值}以属性值替换
 */
public class DispatcherConfigurerImpl implements DispatchConfigurer {

	private static final PropertyPlaceholderHelper PLACEHOLDER_HELPER = new PropertyPlaceholderHelper("${", "}", ":", false);

	private Configurer configurer;
	private String url;

	public DispatcherConfigurerImpl(Configurer configurer, Properties dynamicProperties) {
		this.configurer = configurer;
		// With CrmRoot=/crm, "${CrmRoot}/customer/find" becomes "/crm/customer/find", and
		// "${Root:/x}/a" uses "/x" when Root is absent. A placeholder with no value and no default
		// throws IllegalArgumentException, because unresolvable placeholders are not ignored.
		this.url = PLACEHOLDER_HELPER.replacePlaceholders(configurer.getUrl(), dynamicProperties);
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public boolean isPostSubmit() {
		return configurer.isPostSubmit();
	}

	@Override
	public String getCharset() {
		return configurer.getCharset();
	}

	@Override
	public String getFunction() {
		return configurer.getFunctionName();
	}

	@Override
	public String getFunctionDescription() {
		return configurer.getFunctionDescription();
	}

	@Override
	public String getSubFunction() {
		return configurer.getSubFunctionName();
	}

	@Override
	public String getSubFunctionDescription() {
		return configurer.getSubFunctionDescription();
	}

	@Override
	public boolean isResourceDownloaded() {
		return configurer.isResourceDownloaded();
	}

	@Override
	public String getSystemAppName() {
		return configurer.getSystemAppName();
	}
}
