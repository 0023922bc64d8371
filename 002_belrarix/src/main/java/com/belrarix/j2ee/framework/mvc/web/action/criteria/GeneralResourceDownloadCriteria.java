/*
 * Plain bean that carries a resource category and a file name for a general download request,
 * filled through its setters.
 */
package com.belrarix.j2ee.framework.mvc.web.action.criteria;

/**
 * 通用资源下载的条件: 资源类别及文件名
 */
public class GeneralResourceDownloadCriteria {

	private String category;

	private String fileName;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
