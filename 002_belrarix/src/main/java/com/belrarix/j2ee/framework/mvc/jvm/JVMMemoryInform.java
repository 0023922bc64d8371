/*
 * Holds JVM memory figures as a mutable bean: two integer sizes and two rates.
 */
package com.belrarix.j2ee.framework.mvc.jvm;

public class JVMMemoryInform {
	
	private int freeMemorySize;
	
	private int totalMemorySize;

	/**
	 * Rates are kept as Strings, so whoever fills the bean does any formatting; nothing here
	 * derives them from the free and total sizes.
	 */
	private String rateFreeMemory;
	
	private String gcStartFreeMemoryRate;

	public int getFreeMemorySize() {
		return freeMemorySize;
	}

	public void setFreeMemorySize(int freeMemorySize) {
		this.freeMemorySize = freeMemorySize;
	}

	public String getRateFreeMemory() {
		return rateFreeMemory;
	}

	public void setRateFreeMemory(String rateFreeMemory) {
		this.rateFreeMemory = rateFreeMemory;
	}

	public int getTotalMemorySize() {
		return totalMemorySize;
	}

	public void setTotalMemorySize(int totalMemorySize) {
		this.totalMemorySize = totalMemorySize;
	}

	public String getGcStartFreeMemoryRate() {
		return gcStartFreeMemoryRate;
	}

	public void setGcStartFreeMemoryRate(String gcStartFreeMemoryRate) {
		this.gcStartFreeMemoryRate = gcStartFreeMemoryRate;
	}
	

}
