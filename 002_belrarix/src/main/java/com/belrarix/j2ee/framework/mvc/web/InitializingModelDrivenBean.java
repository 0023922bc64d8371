package com.belrarix.j2ee.framework.mvc.web;

/**
 * Invoke After The Injection of Processing Form Data Complete Injection to Model Class,The Model Class is The Action_Model 
 */
public interface InitializingModelDrivenBean {

	/**
	 * Called once by getModel, after bean fields and request beans have been assembled into the
	 * model.
	 */
	void afterProperties();
}
