/*
 * Per-thread flag that tells code whether it runs under the test runner; it reads false until
 * openUnitTest is called on that thread.
 */
package com.belrarix.j2ee.framework.unit;

/**
 * 记录当前运行的线程是否为单元测试
 */
public class UnitTestHolder {
	private UnitTestHolder(){
	}
	public static boolean isUnitTest(){
		return Unit_Test_Pattern_Open.get();
	}
	public static void openUnitTest(){
		Unit_Test_Pattern_Open.set(true);
	}
	public static void remove(){
		Unit_Test_Pattern_Open.remove();
	}
	private static final ThreadLocal<Boolean> Unit_Test_Pattern_Open = new ThreadLocal<Boolean>(){
		@Override
		protected Boolean initialValue() {
			return Boolean.FALSE;
		}
	};
}
