package com.belrarix.j2ee.framework.dispatcher.lookup;

import com.belrarix.j2ee.framework.dispatcher.configure.model.Configurer;

import java.util.List;

/**
 * [DispatchResourceConfigurer]
 *
 */
public interface DispatchResourceConfigurer {

	/**
	 * 返回匹配规则列表
	 * @return
	 **/
	List<Configurer> getResourceConfigurers();

	/**
	 * 返回指定系统项目名称的匹配列表
	 * @param systemApplicationName 系统应用项目名称
	 * @return
	 **/
	List<Configurer> getResourceConfigurers(String systemApplicationName);

	/**
	 * 加载匹配项
	 **/
	void loadDispatchConfigurer();
}
