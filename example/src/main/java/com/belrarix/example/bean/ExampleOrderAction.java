package com.belrarix.example.bean;

import com.belrarix.j2ee.framework.mvc.constants.OperationResultConstants;
import com.belrarix.j2ee.framework.mvc.web.MvcWebActionSupport;
import com.belrarix.j2ee.framework.mvc.web.annotation.ModelDriven;
import com.belrarix.j2ee.framework.mvc.web.annotation.MvcMethodConfigurer;
import com.belrarix.j2ee.framework.mvc.web.context.MvcMethodGeneralBodyContext;

/**
 * Writes its model as JSON: the model's fields are filled by the providers and the request-beans factory.
 */
public class ExampleOrderAction extends MvcWebActionSupport {

	private static final long serialVersionUID = 1L;

	@ModelDriven(ExampleOrder.class)
	@MvcMethodConfigurer(MvcMethodGeneralBodyContext.class)
	public void doSave(MvcMethodGeneralBodyContext<ExampleOrder> context, ExampleOrder order) {
		context.prepare(OperationResultConstants.SUCCESS_SUBMIT_SAVE, order);
	}
}
