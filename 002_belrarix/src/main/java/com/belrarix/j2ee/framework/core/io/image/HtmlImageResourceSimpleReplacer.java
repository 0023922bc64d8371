/*
 * Rewrites relative img sources by inserting them into a configured pattern.
 */
package com.belrarix.j2ee.framework.core.io.image;

import com.belrarix.j2ee.framework.core.utils.StringUtils;

import org.jsoup.nodes.Element;

public class HtmlImageResourceSimpleReplacer implements HtmlImageResourceResolver {

	@Override
	public String resolve( Element img , String src ){
		
		if( src.toLowerCase().startsWith("http") || src.toLowerCase().startsWith("ftp") ) return src ;
		
		return StringUtils.replace( replacerPattern , "{src}" , src );
	}
	
	public void setReplacerPattern( String replacer ){
		this.replacerPattern = replacer ;
	}
	
	private String replacerPattern;
}
