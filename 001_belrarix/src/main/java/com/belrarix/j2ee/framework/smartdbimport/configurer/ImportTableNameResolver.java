/*
 * Type that the table name resolver class named in an import configuration must implement.
 */
package com.belrarix.j2ee.framework.smartdbimport.configurer;

public interface ImportTableNameResolver {
}
