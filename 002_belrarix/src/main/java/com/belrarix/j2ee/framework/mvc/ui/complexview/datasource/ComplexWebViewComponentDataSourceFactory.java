/*
 * Looks up ComplexWebViewComponentDataSource beans in the Spring context by bean name. It can also
 * wrap a data source's items so that they sort by the pinyin initial of their text. Spring
 * supplies the context through ApplicationContextAware.
 */
package com.belrarix.j2ee.framework.mvc.ui.complexview.datasource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 以Spring bean名称取得ComplexWebViewComponentDataSource
 */
public class ComplexWebViewComponentDataSourceFactory implements ApplicationContextAware {

	private ApplicationContext applicationContext;

	public ComplexWebViewComponentDataSource getDataSource(String dataSourceName) {
		// Spring's getBean throws when no bean has this name or the bean is not a
		// ComplexWebViewComponentDataSource.
		return applicationContext.getBean(dataSourceName, ComplexWebViewComponentDataSource.class);
	}

	/**
	 * 数据源的选项, 按拼音首字母排序
	 */
	public List<WebViewComponentItemPinYinWrapper> getDataSourceWrappedByPinYin(String dataSourceName, HttpServletRequest request) {
		List<WebViewComponentItemPinYinWrapper> items = new ArrayList<WebViewComponentItemPinYinWrapper>();
		for (WebViewComponentItem item : getDataSource(dataSourceName).getDataSource(request)) {
			items.add(new WebViewComponentItemPinYinWrapper(item));
		}
		// Initials compare as strings, and "#" sorts before "A" to "Z", so non-letter items come
		// first. The sort is stable, so items that share an initial keep the data source's order.
		Collections.sort(items, new Comparator<WebViewComponentItemPinYinWrapper>() {
			public int compare(WebViewComponentItemPinYinWrapper item1, WebViewComponentItemPinYinWrapper item2) {
				return item1.getFirstCharPinYin().compareTo(item2.getFirstCharPinYin());
			}
		});
		return items;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}
}
