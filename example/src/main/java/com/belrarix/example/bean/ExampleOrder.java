package com.belrarix.example.bean;

import java.util.List;

import com.belrarix.j2ee.framework.bean.assemble.annotation.FieldProviderLinkage;
import com.belrarix.j2ee.framework.bean.requestbeans.annotation.RequestBeans;
import com.belrarix.j2ee.framework.bean.requestbeans.annotation.RequestBeansConfigurer;

/**
 * The model of {@link ExampleOrderAction}: its number comes from the "seq" provider, its items from the item.* request parameters.
 */
@RequestBeans
public class ExampleOrder {

	@FieldProviderLinkage(provider = "seq", parameters = "ORD")
	private String orderNo;

	@RequestBeansConfigurer(targetBeanClass = ExampleOrderItem.class, requestBeanNames = "item")
	private List<ExampleOrderItem> items;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public List<ExampleOrderItem> getItems() {
		return items;
	}
}
