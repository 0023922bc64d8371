/*
 * Request parameter for the pinyin-arranged popup list, holding the Spring bean name of its data
 * source.
 */
package com.belrarix.j2ee.framework.mvc.ui.complexview.pinyinwebview.criteria;

/**
 * 按拼音排列的弹出列表的请求参数: 数据源(Spring bean)名称
 */
public class ComplexWebViewAsPinYinArrangementParameter {

	private String dataSourceName;

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}
}
