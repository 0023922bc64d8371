/*
 * Formats java.util.Date values as year-month-day hour-minute-second strings for json-lib, for
 * single values and for arrays.
 */
package com.belrarix.j2ee.framework.core.io.json.convert;

import com.belrarix.j2ee.framework.core.utils.DateTimeUtils;
import com.belrarix.j2ee.framework.core.utils.support.DateTimeFormat;

import java.util.Date;

import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

public class JsonDateValueProcessor
  implements JsonValueProcessor
{
  /**
   * Maps each element of a Date[] to its formatted string, so a two-date array gives a two-string
   * array. Any other value gives an empty String array.
   */
  public Object processArrayValue(Object value, JsonConfig jsonConfig)
  {
    String[] dateStrs = new String[0];
    if ((value instanceof Date[]))
    {
      dateStrs = new String[((Date[])value).length];
      for (int i = 0; i < ((Date[])value).length; i++) {
        dateStrs[i] = DateTimeUtils.convertDateToWeb(((Date[])value)[i], DateTimeFormat.YYYY_MM_DD_HH_MM_SS);
      }
      return dateStrs;
    }
    return dateStrs;
  }
  
  public Object processObjectValue(String key, Object value, JsonConfig jsonConfig)
  {
    // Values that are not dates pass through unchanged.
    if ((value instanceof Date)) {
      return DateTimeUtils.convertDateToWeb((Date)value, DateTimeFormat.YYYY_MM_DD_HH_MM_SS);
    }
    return value;
  }
}
