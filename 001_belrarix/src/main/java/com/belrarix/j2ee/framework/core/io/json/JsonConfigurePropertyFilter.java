/*
 * Decides which bean properties json-lib leaves out of JSON output; apply returning true drops the
 * property. A property is dropped if its name is in the configured ignore set, if a class filter
 * registered for the source's class rejects it, or if the class marks it with JsonIgnoreField or
 * JsonIgnoreMethod. Class filters are grouped by target class once, in afterPropertiesSet.
 * Annotation results are scanned lazily for each class and cached by class name under a read-write
 * lock.
 */
package com.belrarix.j2ee.framework.core.io.json;

import com.belrarix.j2ee.framework.core.collections.MultiHashMap;
import com.belrarix.j2ee.framework.core.utils.ClassUtils;
import com.belrarix.j2ee.framework.core.utils.CollectionsUtil;
import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.sf.json.util.PropertyFilter;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

public class JsonConfigurePropertyFilter
  implements PropertyFilter, InitializingBean
{
  /**
   * Checks run from cheapest to costliest, and the first failing check drops the property; false
   * keeps it in the output.
   */
  public boolean apply(Object source, String name, Object value)
  {
    if (this.ignoreJsonProperties.contains(name)) {
      return true;
    }
    if (!acceptWithSourceClassFilter(source, name, value)) {
      return true;
    }
    if (!acceptByJsonAnnotation(source, name, value)) {
      return true;
    }
    return false;
  }
  
  /**
   * Looks up filters by the exact runtime class of source. Every filter must accept, and the first
   * rejection ends the loop. A class with no filters accepts every property.
   */
  private boolean acceptWithSourceClassFilter(Object source, String name, Object value)
  {
    List<JsonConfigureBeanClassFilter> filters = this.jsonBeanClassFilters.getCollection(source.getClass());
    if (TypeChecker.isEmpty(filters)) {
      return true;
    }
    for (JsonConfigureBeanClassFilter filter : filters) {
      if (!filter.accept(source, name, value)) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * The first call for a class scans its annotations; later calls only read the cache.
   */
  private boolean acceptByJsonAnnotation(Object source, String name, Object value)
  {
    String sourceClz = source.getClass().getName();
    if (!isJsonIgnorablePropertiesCached(sourceClz)) {
      cacheJsonIgnorableProperties(source.getClass());
    }
    return acceptByJsonIgnorablePropertiesCached(name, sourceClz);
  }
  
  /**
   * A class with no annotated members caches an empty string, which accepts every name. Otherwise
   * the name is matched against the comma-separated list.
   */
  private boolean acceptByJsonIgnorablePropertiesCached(String name, String sourceClz)
  {
    String ignorableJsonProperties = getJsonExcludedProperties(sourceClz);
    if (TypeChecker.isEmpty(ignorableJsonProperties)) {
      return true;
    }
    return !StringUtils.contains(ignorableJsonProperties, name, ",");
  }
  
  private String getJsonExcludedProperties(String sourceClz)
  {
    try
    {
      this.readWriteLock.readLock().lock();
      return this.jsonPropertyExcludedMap.get(sourceClz);
    }
    finally
    {
      this.readWriteLock.readLock().unlock();
    }
  }
  
  /**
   * Uses containsKey rather than the value, so a cached empty list still counts as cached and the
   * class is not scanned again.
   */
  private boolean isJsonIgnorablePropertiesCached(String sourceClz)
  {
    try
    {
      this.readWriteLock.readLock().lock();
      return this.jsonPropertyExcludedMap.containsKey(sourceClz);
    }
    finally
    {
      this.readWriteLock.readLock().unlock();
    }
  }
  
  /**
   * Builds a comma-terminated list of excluded names and stores it under the class name while
   * holding the write lock. For example, an annotated field password contributes "password,".
   */
  private void cacheJsonIgnorableProperties(Class clz)
  {
    try
    {
      this.readWriteLock.writeLock().lock();
      
      StringBuffer ignorableJsonPropertyNames = new StringBuffer(100);
      for (Field field : ClassUtils.getAllFieldsAsClassByAnnotation(clz, JsonIgnoreField.class))
      {
        ignorableJsonPropertyNames.append(field.getName());
        ignorableJsonPropertyNames.append(",");
      }
      for (Method method : ClassUtils.getAllMethodsAsClassByAnnotation(clz, JsonIgnoreMethod.class))
      {
        ignorableJsonPropertyNames.append(convertMethodToFieldName(method.getName()));
        ignorableJsonPropertyNames.append(",");
      }
      this.jsonPropertyExcludedMap.put(clz.getName(), ignorableJsonPropertyNames.toString());
    }
    finally
    {
      this.readWriteLock.writeLock().unlock();
    }
  }
  
  /**
   * Strips a leading get or is, so getUserName becomes UserName before lowerStartChar is applied;
   * other method names keep their full text.
   */
  private String convertMethodToFieldName(String methodName)
  {
    if (methodName.startsWith("get")) {
      methodName = methodName.substring(3);
    } else if (methodName.startsWith("is")) {
      methodName = methodName.substring(2);
    }
    return StringUtils.lowerStartChar(methodName);
  }
  
  /**
   * Spring calls this after injection. The filters are grouped by each filter's target property
   * into the map that acceptWithSourceClassFilter reads.
   */
  public void afterPropertiesSet()
    throws Exception
  {
    this.jsonBeanClassFilters = CollectionsUtil.convertCollectionToMultipleMapByFieldNames(this.jsonConfigureBeanClassFilters, new String[] { "target" });
  }
  
  public void setIgnoreJsonProperties(Set<String> ignoreJsonProperties)
  {
    this.ignoreJsonProperties = ignoreJsonProperties;
  }
  
  /**
   * Exact property names dropped for every class, checked before any other rule.
   */
  private Set<String> ignoreJsonProperties = new HashSet();
  private ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
  /**
   * Maps class name to its comma-terminated excluded names; guarded by readWriteLock.
   */
  private Map<String, String> jsonPropertyExcludedMap = new HashMap();
  /**
   * Stays the shared empty map until afterPropertiesSet replaces it.
   */
  private MultiHashMap<Class, List<JsonConfigureBeanClassFilter>> jsonBeanClassFilters = ObjectUtils.EMPTY_MULTIHASHMAP;
  /**
   * Injection is optional, so the filter still starts when no class filters are defined.
   */
  @Autowired(required=false)
  private List<JsonConfigureBeanClassFilter> jsonConfigureBeanClassFilters = new ArrayList();
}
