/*
 * Identifies a configured function by module and sub-function; the combined key is what
 * NetConfigurer matches against function entries.
 */
package com.belrarix.im.framework.network.constants;

/**
 * 业务功能分类：模块(category)及其功能(subCategory)，对应配置中的 &lt;function category subCategory&gt;
 */
public class NetFunctionCategory {

	protected NetFunctionCategory(String category, String subCategory) {
		this.category = category;
		this.subCategory = subCategory;
	}

	/**
	 * Joins the two parts with an underscore, e.g. category "A" and sub-category "B" give "A_B".
	 */
	public String getCategoryFunctionKey() {
		return new StringBuilder(category).append("_").append(subCategory).toString();
	}

	private String category;

	private String subCategory;
}
