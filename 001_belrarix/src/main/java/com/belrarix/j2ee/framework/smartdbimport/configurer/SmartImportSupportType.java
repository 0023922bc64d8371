package com.belrarix.j2ee.framework.smartdbimport.configurer;

import com.belrarix.j2ee.framework.core.utils.Constants;

import org.springframework.util.Assert;

/**
 * <p>
 * Resource definition SmartImport support type
 * </p>
 * 
 */
public enum SmartImportSupportType {
    /**
     * Only ColumnNameMapperResource expects a header row of column names;
     * DirectMapperIndexResource locates columns by item index.
     */
    ColumnNameMapperResource(true), DirectMapperIndexResource(false);

    private static final Constants<SmartImportSupportType> smartImportSupportTypeConstant = new Constants<SmartImportSupportType>(
            SmartImportSupportType.class,true);
    private boolean containsResouceColumnNamesHeader;

    private SmartImportSupportType(boolean containsResouceColumnNamesHeader) {
        this.containsResouceColumnNamesHeader = containsResouceColumnNamesHeader;
    }

    /**
     * <p>
     * Whether the resource contains a header with the column names
     * </p>
     * 
     * @return true if the resource contains a header with the column names
     */
    public boolean containsResouceColumnNamesHeader() {
        return containsResouceColumnNamesHeader;
    }

    /**
     * <p>
     * Obtains the type corresponding to the given name
     * <p>
     * 
     * @param smartImportSupportTypeName
     *            name of the enumeration, such as:
     *            ColumnNameMapperResource
     * @return the enumeration value with the given name
     */
    public static SmartImportSupportType getSmartImportSupportTypes(String smartImportSupportTypeName) {
        // An unknown name fails here with IllegalArgumentException, so this method never returns
        // null.
        Assert.notNull(smartImportSupportTypeConstant.asObject(smartImportSupportTypeName),"Cannot find any Smart Import Support Type By ["+smartImportSupportTypeName+"]");
        return smartImportSupportTypeConstant.asObject(smartImportSupportTypeName);
    }

    public static void main(String[] args) {
        System.out.println(SmartImportSupportType.getSmartImportSupportTypes("ColumnNameMapperResource"));
    }
}
