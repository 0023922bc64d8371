/*
 * Property filter that never drops a property, so every bean property reaches the JSON output.
 */
package com.belrarix.j2ee.framework.core.io.json;

import net.sf.json.util.PropertyFilter;

public class JsonConfigureUnlimitPropertyFilter
  implements PropertyFilter
{
  public boolean apply(Object source, String name, Object value)
  {
    return false;
  }
}
