/*
 * Replaces an HTML image source with an inline base64 data URI. Subclasses supply the image bytes
 * through getImageResource; resolve encodes them and takes the MIME subtype from the source's file
 * extension or from an overridable default. If encoding yields nothing, the original source is
 * returned.
 */
package com.belrarix.j2ee.framework.core.io.image;

import com.belrarix.j2ee.framework.core.io.http.HttpGetClient;
import com.belrarix.j2ee.framework.core.utils.ImageToBase64;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.io.IOException;
import java.io.InputStream;

import org.jsoup.nodes.Element;

/**
 * <pre>
 *    Html 图片字符流解析为base64Data字符进Html
 * </pre>
 */
public abstract class HtmlImageResourceBase64DataHtmlResolver implements HtmlImageResourceResolver{

	@Override
	public String resolve(Element imageElement, String imageSrc,  Object... args) {
		InputStream inputStream = this.getImageResource(imageElement, imageSrc, args);
		String base64Image       = ImageToBase64.base64(inputStream);
		if(TypeChecker.isEmpty(base64Image))
			return imageSrc;
		// The text after the last "." becomes the subtype: for "img/a.png" it is png, giving
		// "data:image/png;base64,..."; when there is no extension the default "jpg" is used.
		String imgType = StringUtils.trimToEmpty(StringUtils.substringAfterLast(imageSrc, "."),this.getImageTypeAsDefault());
		// When a subclass returns true here, the default type replaces the extension-derived one.
		if(this.isImageTypeAsDefaultApplied()){
			imgType=this.getImageTypeAsDefault();
		}
		return new StringBuilder("data:image/").append(imgType).append(";base64,").append(base64Image).toString();
	}

	public abstract InputStream getImageResource(Element imageElement,
			String imageSrc, Object... args);
	
	protected String getImageTypeAsDefault(){
		return "jpg";
	}

	protected boolean isImageTypeAsDefaultApplied() {
		return false;
	}
	
	/**
	 * Manual check: fetches one image over HTTP, prints its base64 text and shuts the client down.
	 */
	public static void main(String args[]){
		HttpGetClient get = new HttpGetClient("http://203.0.113.10:9380/imageserver/skydriver.do?rid=RESOURCE_ID&");
		try {
			System.out.println(ImageToBase64.base64(get.execute().getContent()));
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		get.shutdown();
	}
}
