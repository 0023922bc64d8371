/*
 * Contract for a source of select options, built from the request, a RequestResourceProvider and
 * the option settings.
 */
package com.belrarix.j2ee.framework.mvc.ui.json.select;

import com.belrarix.j2ee.framework.mvc.ui.annotation.RequestResourceProvider;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 选项个取得器
 */
public interface SelectOptionResourceProvider {
	
	public List getSelectOptionResource(HttpServletRequest request, RequestResourceProvider requestResourceProvider, SelectOptionJsonConfigurer selectOptionJsonConfigurer);
	
}
