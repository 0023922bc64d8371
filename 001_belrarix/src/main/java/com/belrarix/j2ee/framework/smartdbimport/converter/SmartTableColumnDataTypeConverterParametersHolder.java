/*
 * Keeps converter parameters per thread behind one shared instance. A caller sets them before a
 * conversion, and AbstractSmartTableColumnDataTypeConverter reads them and then clears them in a
 * finally block, so a later value on the same thread does not see them.
 */
package com.belrarix.j2ee.framework.smartdbimport.converter;

/**
 * <p>
 * 参数临时对象
 * <p>
 * 
 */
public class SmartTableColumnDataTypeConverterParametersHolder {
    private static SmartTableColumnDataTypeConverterParametersHolder instance = new SmartTableColumnDataTypeConverterParametersHolder();
    private ThreadLocal<Object[]> parameters = new ThreadLocal<Object[]>();

    private SmartTableColumnDataTypeConverterParametersHolder() {
    }

    public static SmartTableColumnDataTypeConverterParametersHolder getInstance() {
        return instance;
    }

    public void setParameters(Object...objects) {
        parameters.set(objects);
    }

    public Object[] getParameters() {
        return parameters.get();
    }

    public void clear() {
        parameters.remove();
    }
}
