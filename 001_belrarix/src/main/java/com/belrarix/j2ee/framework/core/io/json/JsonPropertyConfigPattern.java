/*
 * Builds a JsonConfig whose property filter is a fresh JsonConfigurePropertyFilter; because it is
 * constructed directly, afterPropertiesSet is not called on it.
 */
package com.belrarix.j2ee.framework.core.io.json;

import net.sf.json.JsonConfig;

public class JsonPropertyConfigPattern
{
  public static JsonConfig getJsonIngoreConfig()
  {
    JsonConfig jsonConfig = new JsonConfig();
    jsonConfig.setJsonPropertyFilter(new JsonConfigurePropertyFilter());
    return jsonConfig;
  }
  
  private JsonPropertyConfigPattern() {}
}
