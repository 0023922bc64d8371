package com.belrarix.j2ee.framework.smartdbimport.configurer;

/**
 * <p>
 * This interface extends {@link ImportTableColumnConfigurable} and defines a virtual column,
 * whose data is supplied by an {@link ImportTableVirtualColumnMapperDataHandler}
 * <p>
 * 
 */
public interface ImportTableVirtualColumnMapperConfigurable extends ImportTableColumnConfigurable {

    /**
     * Handler that supplies this column's value in place of a resource item.
     */
    public abstract ImportTableVirtualColumnMapperDataHandler getImportTableVirtualColumnMapperDataHandler();
}
