/*
 * Describes one resource to index: its text or file, its encoding, type and overwrite flag, and a
 * context attribute for its id. These sit on top of the name, store flag and boost it inherits
 * from the parent. Overwrite defaults to true.
 */
package com.belrarix.j2ee.framework.lucene.store.context;

import java.io.File;

public class ResourceAttribute extends ResourceGeneralAttribute {
	
	private boolean overwrite = true;
	
	private ResourceContextAttribute resourceIdContextAttribute;
	
	private String resourceContent;
	
	private File resourceFile;
	
	private ResourceType resourceType;
	
	private String encode;
	
	
	public boolean isOverwrite() {
		return overwrite;
	}
	
	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}
	
	public void setResourceContent(String resourceContent) {
		this.resourceContent = resourceContent;
		// Setting text content also marks the type as TEXT. setResourceFile sets no type, so call
		// setResourceType for files. A later setResourceType call overrides the TEXT set here.
		this.resourceType = ResourceType.TEXT;
	}
	
	public String getResourceContent() {
		return resourceContent;
	}
	
	public File getResourceFile() {
		return resourceFile;
	}
	
	public void setResourceFile(File resourceFile) {
		this.resourceFile = resourceFile;
	}
	
	public ResourceType getResourceType() {
		return resourceType;
	}
	
	public void setResourceType(ResourceType resourceType) {
		this.resourceType = resourceType;
	}

	public String getEncode() {
		return encode;
	}

	public void setEncode(String encode) {
		this.encode = encode;
	}

	public ResourceContextAttribute getResourceIdContextAttribute() {
		return resourceIdContextAttribute;
	}

	public void setResourceIdContextAttribute(
			ResourceContextAttribute resourceIdContextAttribute) {
		this.resourceIdContextAttribute = resourceIdContextAttribute;
	}
	
	
}
