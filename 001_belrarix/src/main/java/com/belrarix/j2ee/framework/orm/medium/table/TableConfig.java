/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.belrarix.j2ee.framework.orm.medium.table;

public class TableConfig {

}
