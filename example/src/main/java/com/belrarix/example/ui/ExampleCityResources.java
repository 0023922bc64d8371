/*
 * Supplies a fixed list of four city items to two framework consumers: as select options and as
 * the data source of a popup view. getSelectOptionResource sets the option JSON names on the
 * passed configurer, then returns the same list that getDataSource builds. Both views therefore
 * show identical entries in the same order.
 */
package com.belrarix.example.ui;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import com.belrarix.j2ee.framework.mvc.ui.annotation.RequestResourceProvider;
import com.belrarix.j2ee.framework.mvc.ui.complexview.datasource.ComplexWebViewComponentDataSource;
import com.belrarix.j2ee.framework.mvc.ui.complexview.datasource.WebViewComponentItem;
import com.belrarix.j2ee.framework.mvc.ui.complexview.datasource.WebViewComponentItemBean;
import com.belrarix.j2ee.framework.mvc.ui.json.select.SelectOptionJsonConfigurer;
import com.belrarix.j2ee.framework.mvc.ui.json.select.SelectOptionResourceProvider;

/**
 * the cities: select options (provider "city") and the data source of the pinyin popup (bean "exampleCityResources")
 */
@RequestResourceProvider("city")
public class ExampleCityResources implements SelectOptionResourceProvider, ComplexWebViewComponentDataSource {

	public List getSelectOptionResource(HttpServletRequest request, RequestResourceProvider requestResourceProvider,
			SelectOptionJsonConfigurer selectOptionJsonConfigurer) {
		selectOptionJsonConfigurer.setOptionKeyName("optionKey");
		selectOptionJsonConfigurer.setOptionValueName("optionText");
		return getDataSource(request);
	}

	public List<? extends WebViewComponentItem> getDataSource(HttpServletRequest request) {
		// A new list is built on every call, so a caller that changes it does not affect other
		// requests; the request is not read.
		List<WebViewComponentItem> cities = new ArrayList<WebViewComponentItem>();
		cities.add(new WebViewComponentItemBean("SH", "上海"));
		cities.add(new WebViewComponentItemBean("BJ", "北京"));
		cities.add(new WebViewComponentItemBean("GZ", "广州"));
		cities.add(new WebViewComponentItemBean("BOS", "Boston"));
		return cities;
	}

	/**
	 * The title and remark are constant strings; the request is ignored.
	 */
	public String getWebViewTitle(HttpServletRequest request) {
		return "Cities";
	}

	public String getWebViewRemark(HttpServletRequest request) {
		return "by pinyin";
	}
}
