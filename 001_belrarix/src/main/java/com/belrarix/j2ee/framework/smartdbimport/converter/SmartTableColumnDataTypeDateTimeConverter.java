/*
 * Converts a date-time column value. A value that failed validation is returned as is, and a valid
 * one is rebuilt from the stored parameters in the YYYY_MM_DD_HH_MM_SS format.
 */
package com.belrarix.j2ee.framework.smartdbimport.converter;

import com.belrarix.j2ee.framework.core.utils.DateTimeUtils;
import com.belrarix.j2ee.framework.core.utils.support.DateTimeFormat;

public class SmartTableColumnDataTypeDateTimeConverter extends AbstractSmartTableColumnDataTypeConverter {

    @Override
    protected String doConvertEvenError(String dataTypeValue, Object[] dataTypeParams) {
        //出错情况下不做任何操作
        return dataTypeValue;
    }

    @Override
    protected String doConvertWhenSucess(String dataTypeValue, Object[] dataTypeParams) {
        // The parameters must hold a DateTimeUtils.DateTimeBean at index 0 and a format name at
        // index 1. Any other shape throws a ClassCastException or an
        // ArrayIndexOutOfBoundsException.
        DateTimeUtils.DateTimeBean dateTimeBean = (DateTimeUtils.DateTimeBean)dataTypeParams[0];
        String dateFormat = (String)dataTypeParams[1];
        // Renders the bean as text in dateFormat, parses that text back with the matching
        // DateTimeFormat, and then writes the date in the fixed output format.
        return DateTimeUtils.convertDateToWeb(DateTimeUtils.convertWebToDate(dateTimeBean.getDateTimeTextByFormat(dateFormat), DateTimeFormat.getDateTimeFormat(dateFormat)), DateTimeFormat.YYYY_MM_DD_HH_MM_SS);
    }

}
