/*
 * Finds the dispatch configuration for a request. The target system name comes from a configured
 * default or, failing that, from a request parameter. That system's configurers are fetched from
 * the resource configurer, and the first one whose parameter matcher accepts the request and that
 * interrupt does not veto is wrapped with the subclass's dynamic properties. afterPropertiesSet
 * loads the configuration, so setDispatcherResourceConfigurer must be called before Spring
 * initialises the bean, and lookup works only after that.
 */
package com.belrarix.j2ee.framework.dispatcher.lookup;

import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.dispatcher.configure.model.Configurer;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

/**
 * 对于不同的<code>DispatchConfigurerLookup</code>可继承此类以添加附加属性，例如<code>systemAppName</code>共用属性等
 * [AbstractDispatchConfigurerLookup]
 *
 */
public abstract class AbstractDispatchConfigurerLookup implements DispatchConfigurerLookup,InitializingBean{

	/**可选，定义查询系统应用名称的参数*/
	private String systemAppNameParameterName = "dispatchSysAppName";
	/**默认的系统应用名称，非空时优先于请求参数*/
	private String dispatchSystemAppNameAsDefault = "";

	/**
	 * getClass() gives each subclass a logger under its own name.
	 */
	private Log logger = LogFactory.getLog(getClass());

	private DispatchResourceConfigurer dispatcherResourceConfigurer;

	/**
	 * @see com.belrarix.j2ee.framework.dispatcher.lookup.DispatchConfigurerLookup#lookup(javax.servlet.http.HttpServletRequest, java.util.Map)
	 */
	@Override
	public DispatchConfigurer lookup(final HttpServletRequest request, final Map<String, String[]> requestMaps) {
		// Throws IllegalArgumentException when no system name can be found, before any configurer
		// is examined.
		final String dispatcherSystem = getDispatchTargetSystemName(requestMaps);

		//查询对应项目下的URL匹配列表
		List<Configurer> configurers = dispatcherResourceConfigurer.getResourceConfigurers(dispatcherSystem);

		// The list order decides the result: the first configurer that matches and is not
		// interrupted is returned, and later ones are never examined.
		Iterator<Configurer> configurerIt = configurers.iterator();
		while(configurerIt.hasNext()){
			Configurer configurer = configurerIt.next();
			// Each configurer carries its own matcher object, and its parameter-matcher settings
			// are passed back into that matcher.
			boolean matches = configurer.getParameterMatcher().getRequestParameterMatcher().matches(request, requestMaps, configurer, configurer.getParameterMatcher());
			if(!matches){
				continue;
			}

			logger.info(new StringBuilder("Lookup Dispatch Configurer Information :").append(configurer.getFunctionName()).append("/").append(configurer.getSubFunctionName())
					.append("/").append(configurer.getFunctionDescription()).append("/").append(configurer.getUrl()).toString());

			// When interrupt returns true, this configurer is skipped with a warning and the
			// search goes on to the next one instead of failing.
			if(!interrupt(request, requestMaps, configurer))
				return new DispatcherConfigurerImpl(configurer, getPropertiesForDynamicValues());

			logger.warn("The above dispatched configurer has been interrupted!");
		}
		// Reached when the system has no configurers, none match, or every match was interrupted.
		throw new IllegalArgumentException("Please add a configure in dispatcherXmlConfigurer.xml!");
	}

	/**
	 * 返回被分派的系统名称，默认名称为空时从请求参数中读取
	 *
	 * @param requestMaps
	 * @return
	 **/
	@Override
	public String getDispatchTargetSystemName(final Map<String, String[]> requestMaps){
		// Example: with no default and the parameter dispatchSysAppName=["crm","x"], the result is
		// "crm", because only the first value is read; a non-empty default such as "erp" wins over
		// any parameter.
		String dispatcherSystem = dispatchSystemAppNameAsDefault;

		if(TypeChecker.isEmpty(dispatcherSystem) && requestMaps.containsKey(systemAppNameParameterName)){
			dispatcherSystem = requestMaps.get(systemAppNameParameterName)[0];
		}

		// Fails when TypeChecker.isEmpty still holds for the chosen name, for example when there
		// is neither a default nor the parameter.
		if(TypeChecker.isEmpty(dispatcherSystem)){
			throw new IllegalArgumentException(new StringBuilder("Please add ").append(systemAppNameParameterName).append(" in request url!").toString());
		}
		return dispatcherSystem;
	}

	/**
	 * 返回用于替换配置中动态值的属性
	 *
	 * @return
	 **/
	protected abstract Properties getPropertiesForDynamicValues();

	/**
	 * 是否中断分派
	 *
	 * @param request
	 * @param requestMaps
	 * @param configurer
	 * @return
	 **/
	protected boolean interrupt(final HttpServletRequest request, final Map<String, String[]> requestMaps, final Configurer configurer){
		// The base class never interrupts; subclasses override this to veto a configurer that has
		// matched.
		return false;
	}


	/**
	 * 配置完成后，加载所有配置信息
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		// The configuration is parsed once at bean initialisation; later changes to the file are
		// seen only if loadDispatchConfigurer is called again.
		dispatcherResourceConfigurer.loadDispatchConfigurer();
	}

	/**
	 * @param dispatcherResourceConfigurer
	 */
	public void setDispatcherResourceConfigurer(
			DispatchResourceConfigurer dispatcherResourceConfigurer) {
		this.dispatcherResourceConfigurer = dispatcherResourceConfigurer;
	}

	/**
	 * @param systemAppNameParameterName
	 */
	public void setSystemAppNameParameterName(final String systemAppNameParameterName) {
		// Changes which request parameter getDispatchTargetSystemName reads.
		this.systemAppNameParameterName = systemAppNameParameterName;
	}

	/**
	 * @param dispatchSystemAppNameAsDefault the dispatchSystemAppNameAsDefault to set
	 */
	public void setDispatchSystemAppNameAsDefault(final String dispatchSystemAppNameAsDefault) {
		// A non-empty value makes every lookup ignore the request parameter.
		this.dispatchSystemAppNameAsDefault = dispatchSystemAppNameAsDefault;
	}
}
