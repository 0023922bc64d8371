package com.belrarix.j2ee.framework.smartdbimport.converter;

/**
 * <p>
 * 该接口主要目的是对于值在检测后进行一些列的转换操作
 * <p>
 * 
 */
public interface SmartTableColumnDataTypeConverter {

    /**
     * Returns the value unchanged in both cases and never clears the parameter holder.
     */
    public static SmartTableColumnDataTypeConverter smartTableColumnDataTypeConverterAsDefault = new SmartTableColumnDataTypeConverter() {

        @Override
        public String convertEvenError(String columnDataValue) {
            return columnDataValue;
        }

        @Override
        public String convertWhenSucess(String columnDataValue) {
            return columnDataValue;
        }
    };

    /**
     * <p>
     * 无论验证中是否是发现错误值
     * <p>
     * 
     * @param columnDataValue
     *            获取的外面要将要设置的值
     * @return 转换以后的值
     * 
     */
    public abstract String convertEvenError(String columnDataValue);

    /**
     * <p>
     * 仅仅是在验证没有错误情况下
     * <p>
     * 
     * @param columnDataValue
     *            获取的外面要将要设置的值
     * @return 转换以后的值
     * 
     */
    public abstract String convertWhenSucess(String columnDataValue);
}
