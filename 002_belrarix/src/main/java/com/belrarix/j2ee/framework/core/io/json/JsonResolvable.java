/*
 * Converts a JSON string into another string form.
 */
package com.belrarix.j2ee.framework.core.io.json;

public interface JsonResolvable {

	public String resolve( String json );
}
