/*
 * Resource kinds, each with a flag for whether the resource is a file; TEXT is not.
 */
package com.belrarix.j2ee.framework.lucene.store.context;

/**
 * 资源类型：文本内容或文件
 */
public enum ResourceType {

	TEXT(false);

	private boolean fileResource;

	private ResourceType(boolean fileResource) {
		this.fileResource = fileResource;
	}

	public boolean isFileResource() {
		return fileResource;
	}
}
