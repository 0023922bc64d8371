/*
 * Maps an img element and its src to a replacement src.
 */
package com.belrarix.j2ee.framework.core.io.image;

import org.jsoup.nodes.Element;

public interface HtmlImageResourceResolver {

	public String resolve( Element img , String src );
}
