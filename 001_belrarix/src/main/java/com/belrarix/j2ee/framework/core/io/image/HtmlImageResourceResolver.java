package com.belrarix.j2ee.framework.core.io.image;

import org.jsoup.nodes.Element;

/**
 * <pre>
 *    Html 图片字符流解析器
 * </pre>
 */
public interface HtmlImageResourceResolver {

	/**
	 * <pre>
	 *    编辑Html中的imageSrc的路径
	 * </pre>
	 * @param imageElement
	 * @param imageSrc
	 * @param args
	 * @return
	 */
	String resolve(Element imageElement,String imageSrc, Object... args);
	
}
