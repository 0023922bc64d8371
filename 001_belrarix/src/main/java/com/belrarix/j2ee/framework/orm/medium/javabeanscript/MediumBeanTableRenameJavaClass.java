/*
 * Declares one method that maps a given name string to another string.
 */
package com.belrarix.j2ee.framework.orm.medium.javabeanscript;

public interface MediumBeanTableRenameJavaClass {
	public String rename(String orignName);
}
