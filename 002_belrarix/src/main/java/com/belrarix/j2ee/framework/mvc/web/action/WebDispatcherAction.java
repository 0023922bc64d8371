/*
 * Action whose default handler returns a dispatcher id set from outside.
 */
package com.belrarix.j2ee.framework.mvc.web.action;

import com.belrarix.j2ee.framework.mvc.web.MvcWebActionSupport;

public class WebDispatcherAction extends MvcWebActionSupport {

	private String dispatcherId;
	
	public String getDispatcherId() {
		return dispatcherId;
	}

	public void setDispatcherId(String dispatcherId) {
		this.dispatcherId = dispatcherId;
	}

	
	/**
	 * Returns null until setDispatcherId has been called.
	 */
	public String doDefault(){
		return this.dispatcherId;
	}
	
	
}
