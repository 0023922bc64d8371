/*
 * Serves a file download: the category and file name read from the request criteria go to an
 * injected HTTP get client, together with the servlet request and response.
 */
package com.belrarix.j2ee.framework.mvc.web.action;

import com.belrarix.j2ee.framework.core.io.net.ResourceHttpGetClient;
import com.belrarix.j2ee.framework.mvc.web.MvcWebActionSupport;
import com.belrarix.j2ee.framework.mvc.web.action.criteria.GeneralResourceDownloadCriteria;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 通用的资源下载类，通过配置 相应的类别指定相应的目录获取相应的资源文件
 */
public class GeneralResourceDownloadAction extends MvcWebActionSupport {

	private ResourceHttpGetClient resourceHttpGetClient;
	
	/**
	 * 下载相应的文件
	 */
	public void doDownload(GeneralResourceDownloadCriteria generalResourceDownloadCriteria, 
			HttpServletRequest request, HttpServletResponse response){
		// The criteria's file name fills both the second and third arguments, and request and
		// response pass through unchanged, so any output comes from the client.
		resourceHttpGetClient.get(generalResourceDownloadCriteria.getCategory(), 
				generalResourceDownloadCriteria.getFileName(), 
				generalResourceDownloadCriteria.getFileName(), request, response);
	}
	
	public void setResourceGetHttpClient(ResourceHttpGetClient resourceHttpGetClient) {
		this.resourceHttpGetClient = resourceHttpGetClient;
	}
}
