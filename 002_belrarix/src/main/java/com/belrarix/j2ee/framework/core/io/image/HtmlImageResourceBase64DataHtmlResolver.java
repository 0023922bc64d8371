/*
 * Turns an HTML img source into an inline data URI by base64-encoding the image stream that
 * subclasses supply through getImageResource. The image type comes from the source's extension.
 */
package com.belrarix.j2ee.framework.core.io.image;

import com.belrarix.j2ee.framework.core.utils.ImageToBase64;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.io.InputStream;

import org.jsoup.nodes.Element;

public abstract class HtmlImageResourceBase64DataHtmlResolver implements HtmlImageResourceResolver {

	@Override
	public String resolve( Element img , String src ){
		String base64 = ImageToBase64.base64( getImageResource( img , src ) );
		
		// When encoding yields null, the original src is kept unchanged.
		if( TypeChecker.isNull( base64 ) ) return src ;
		
		// For example "img/logo.png" gives "png"; without an extension the default type "jpg" is
		// used.
		String imgType = StringUtils.trimToEmpty(StringUtils.substringAfterLast(src, ".") , getImageTypeAsDefault() );
		
		return new StringBuilder().append("data:image/").append( imgType ).append(";base64,").append( base64 ).toString();
	}
	
	public abstract InputStream getImageResource( Element img , String src );
	
	protected String getImageTypeAsDefault(){ return "jpg" ; }
}
