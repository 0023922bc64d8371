/*
 * Defines the WeChat media kinds image, voice, video and thumb as static constants. main looks up
 * the thumb constant through MediaType.getMediaType and prints it.
 */
package com.belrarix.im.framework.weixin.constants;

import com.belrarix.im.framework.network.constants.MediaType;

/**
 * 提供新的类型定义方法，可以灵活自定义各个类型
 * 
 *
 */
public class WeiXinMediaType extends MediaType {
	
	public static final WeiXinMediaType Image = new WeiXinMediaType("image");
	public static final WeiXinMediaType Voice = new WeiXinMediaType("voice");
	public static final WeiXinMediaType Video = new WeiXinMediaType("video");
	public static final WeiXinMediaType Thumb = new WeiXinMediaType("thumb");

	protected WeiXinMediaType( String type){
		super(type);
	}
	
	public static void main(String[] args){
		// Neither this class nor MediaType overrides toString, so this prints the default class
		// name and hash of the thumb constant.
		System.out.println(MediaType.getMediaType(WeiXinMediaType.class,"thumb"));
	}
	
}
