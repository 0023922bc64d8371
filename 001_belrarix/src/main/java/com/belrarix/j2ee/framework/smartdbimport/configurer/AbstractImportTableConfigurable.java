/*
 * Splits the table's configured columns into real and virtual lists, computed lazily from
 * getImportTableColumnConfigurers() and cached in the two fields. A column counts as virtual
 * exactly when it implements ImportTableVirtualColumnMapperConfigurable, so the two lists together
 * hold every configured column, each in its original order.
 */
package com.belrarix.j2ee.framework.smartdbimport.configurer;

import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.orm.medium.bean.BaseMediumBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This is an abstract implementation of the {@link ImportTableConfigurable}
 * interface.
 * <p>
 * 
 */
public abstract class AbstractImportTableConfigurable extends BaseMediumBean implements ImportTableConfigurable {

	// list of real columns
	private List<ImportTableColumnConfigurable> importTableRealColumnConfigurers = ObjectUtils.EMPTY_LIST;

	// list of virtual columns
	private List<ImportTableVirtualColumnMapperConfigurable> importTableVirtualColumnConfigurers = ObjectUtils.EMPTY_LIST;

	public List<ImportTableColumnConfigurable> getImportTableRealColumnConfigurers() {
		if (this.isEmptyTableColumns()) {
			return importTableRealColumnConfigurers;
		}
		// An empty cache counts as not yet built, so a table with only virtual columns has its
		// real list rescanned on every call.
		if (TypeChecker.isEmpty(importTableRealColumnConfigurers)) {
			this.importTableRealColumnConfigurers = new ArrayList<ImportTableColumnConfigurable>(importTableRealColumnConfigurers.size());
			for (ImportTableColumnConfigurable importTableColumnConfigurable : this.getImportTableColumnConfigurers()) {
				if (importTableColumnConfigurable instanceof ImportTableVirtualColumnMapperConfigurable) {
					continue;
				}
				this.importTableRealColumnConfigurers.add(importTableColumnConfigurable);
			}
		}
		return importTableRealColumnConfigurers;
	}

    public List<ImportTableVirtualColumnMapperConfigurable> getImportTableVirtualColumnConfigurers() {
	    if (this.isEmptyTableColumns()) {
            return importTableVirtualColumnConfigurers;
        }
	    if (TypeChecker.isEmpty(importTableVirtualColumnConfigurers)) {
	        // The capacity guesses a quarter of the real column count plus one, for example 8 real
	        // columns give 3. The real list is read straight from its field, so if
	        // getImportTableRealColumnConfigurers has not yet filled it, its size is 0 and the
	        // capacity is 1.
	        this.importTableVirtualColumnConfigurers =  new ArrayList<ImportTableVirtualColumnMapperConfigurable>((int)(importTableRealColumnConfigurers.size() * 0.25) + 1);
            for (ImportTableColumnConfigurable importTableColumnConfigurable : this.getImportTableColumnConfigurers()) {
                if (importTableColumnConfigurable instanceof ImportTableVirtualColumnMapperConfigurable) {
                    this.importTableVirtualColumnConfigurers.add((ImportTableVirtualColumnMapperConfigurable)importTableColumnConfigurable);
                }
            }
	    }
	    return importTableVirtualColumnConfigurers;
	}

	/** 
	 * Determines whether any column is configured for the table
	 * 
	 * @return true if no table column is configured, otherwise false
	 */
	public boolean isEmptyTableColumns() {
		// Both getters check this first and, when it is true, return their field unchanged instead
		// of scanning.
		return TypeChecker.isEmpty(this.getImportTableColumnConfigurers());
	}
}
