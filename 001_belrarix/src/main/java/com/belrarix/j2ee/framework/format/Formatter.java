/*
 * Contract for turning a format string into a formatted string.
 */
package com.belrarix.j2ee.framework.format;

public interface Formatter {

	public String format(String formatString);
}
