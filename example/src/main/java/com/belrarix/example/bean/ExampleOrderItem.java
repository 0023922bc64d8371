package com.belrarix.example.bean;

/**
 * An item of {@link ExampleOrder}, made from the item.name / item.qty request parameters.
 */
public class ExampleOrderItem {

	private String name;

	private int qty;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}
}
