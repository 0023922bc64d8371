/*
 * Declares a check on a FieldColumn that answers whether it may appear in an update's SET clause.
 */
package com.belrarix.j2ee.framework.orm.medium.filter;

import com.belrarix.j2ee.framework.orm.medium.field.FieldColumn;

public interface UpdateSetColumnFieldFilter extends ColumnFieldFilter {
	public boolean isSetColumnAvailable(FieldColumn fieldColumn);
}
