/*
 * Computes a virtual column's value from the processed row, that column's configuration and the
 * raw row items.
 */
package com.belrarix.j2ee.framework.smartdbimport.configurer;

public interface ImportTableVirtualColumnMapperDataHandler {
    
    public abstract Object getVirtualColumnData(Object dealedRowData,ImportTableVirtualColumnMapperConfigurable columnConfigurer,String[] fileRowData);

}
