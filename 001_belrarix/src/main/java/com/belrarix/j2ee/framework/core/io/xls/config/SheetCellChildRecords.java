/*
 * Lets a record expose a raw List of child records.
 */
package com.belrarix.j2ee.framework.core.io.xls.config;

import java.util.List;

/**
 *     获取子Record集合
 */
public interface SheetCellChildRecords {
	List getChildRecords();
}
