/*
 * Wraps a view item and adds getFirstCharPinYin, the uppercase letter that groups it. A Chinese
 * first character uses the first letter of its first pinyin reading, and a Latin letter uses
 * itself uppercased. Anything else, or blank text, gives "#".
 */
package com.belrarix.j2ee.framework.mvc.ui.complexview.datasource;

import com.belrarix.j2ee.framework.core.utils.StringUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 以选项文字首字的拼音首字母(A-Z, 其它为#)分组的选项
 */
public class WebViewComponentItemPinYinWrapper implements WebViewComponentItem {

	private static final long serialVersionUID = 1L;

	private WebViewComponentItem item;

	public WebViewComponentItemPinYinWrapper(WebViewComponentItem item) {
		this.item = item;
	}

	public String getOptionKey() {
		return item.getOptionKey();
	}

	public String getOptionText() {
		return item.getOptionText();
	}

	public String getFirstCharPinYin() {
		String text = StringUtils.trimToEmpty(getOptionText());
		if (text.length() == 0) {
			return "#";
		}
		char firstChar = text.charAt(0);
		String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(firstChar);
		// PinyinHelper returns null for characters without pinyin, so "1abc" keeps '1' and ends as
		// "#".
		if (pinyins != null && pinyins.length > 0) {
			firstChar = pinyins[0].charAt(0);
		}
		firstChar = Character.toUpperCase(firstChar);
		return firstChar >= 'A' && firstChar <= 'Z' ? String.valueOf(firstChar) : "#";
	}
}
