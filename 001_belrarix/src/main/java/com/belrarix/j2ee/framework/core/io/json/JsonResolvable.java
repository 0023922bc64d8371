/*
 * Contract for resolving a string value and listing properties to ignore.
 */
package com.belrarix.j2ee.framework.core.io.json;

public abstract interface JsonResolvable
{
  public abstract String resolve(String value);
  
  public abstract String[] getIgnorableProperties();
}
