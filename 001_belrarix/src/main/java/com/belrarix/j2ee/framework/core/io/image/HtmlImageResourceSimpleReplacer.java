/*
 * Rewrites relative image sources by substituting them into a configured URL pattern, and leaves
 * absolute HTTP or FTP sources unchanged.
 */
package com.belrarix.j2ee.framework.core.io.image;

import com.belrarix.j2ee.framework.core.utils.StringUtils;

import org.jsoup.nodes.Element;

/**
 * Html 图片字符流解析器 简单替换
 */
public class HtmlImageResourceSimpleReplacer implements HtmlImageResourceResolver  {

	private String replacerPattern;
	
	@Override
	public String resolve(Element imageElement, String imageSrc,
			Object... args) {
		if(imageSrc.toLowerCase().startsWith("http") || imageSrc.toLowerCase().startsWith("ftp") ){
			return imageSrc;
		}
		
		return StringUtils.replace(replacerPattern, "{src}", imageSrc);
	}

	/**
	 * <pre>
	 *    表达式如： http://host.example:8085/FlowForm/{src}
	 *    {src}将被原始URL填充。
	 * </pre>
	 * @param replacerPattern
	 */
	public void setReplacerPattern(String replacerPattern) {
		this.replacerPattern = replacerPattern;
	}

}
