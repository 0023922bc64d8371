/*
 * Fixed category and subCategory pairs that name WeChat functions, all under BasicSupport. Each
 * pair is a static constant, and the constructor is protected so outside code cannot create
 * arbitrary pairs.
 */
package com.belrarix.im.framework.weixin.constants;

import com.belrarix.im.framework.network.constants.NetFunctionCategory;

/**
 * 通过配置可以将所有的业务功能按照模块来进行分类。
 * 在分类的内容，里面还可以继续细化定义。如Basic，将来如果还有其它不同类型的功能，则可以继续补该模块信息。
 * 
 *
 */
public class WeiXinFunctionCategory extends NetFunctionCategory {

	//定义了基础服务
	public static final WeiXinFunctionCategory BasicSupport_AccessToken = new WeiXinFunctionCategory("BasicSupport","GetAccessToken");
	public static final WeiXinFunctionCategory BasicSupport_IM_ServerIPs = new WeiXinFunctionCategory("BasicSupport","GetIMServerIPs");
	public static final WeiXinFunctionCategory BasicSupport_Upload_Media = new WeiXinFunctionCategory("BasicSupport","UploadMedia");


	/**
	 * Keeps both names in the NetFunctionCategory base.
	 */
	protected WeiXinFunctionCategory(String category,String subCategory){
		super(category, subCategory);
	}


}
