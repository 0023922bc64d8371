/*
 * Action whose default method prints dispatcherId and returns it as the result name, so the value
 * set before the call picks the result; null when never set.
 */
package com.belrarix.j2ee.framework.mvc.web;

public class DispatchGeneralAction extends MvcWebActionSupport {

	private String dispatcherId;

	public String getDispatcherId() {
		return dispatcherId;
	}

	public void setDispatcherId(String dispatcherId) {
		this.dispatcherId = dispatcherId;
	}

	public String doDefault() {
		System.out.println("dispatcherId:============" + dispatcherId);
		return dispatcherId;
	}
}
