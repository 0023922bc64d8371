/*
 * Property-acceptance test for JSON output, bound to one target class.
 */
package com.belrarix.j2ee.framework.core.io.json;

public abstract interface JsonConfigureBeanClassFilter
{
  public abstract Class getTarget();
  
  public abstract boolean accept(Object source, String name, Object value);
}
