/*
 * Serializable hook that receives an AbstractMenuComponent together with its typed source.
 */
package com.belrarix.j2ee.framework.mvc.security.menu;

import java.io.Serializable;

public interface MenuComponentInitialized<T extends MenuSourceType> extends Serializable {

	void initialize(AbstractMenuComponent menu, T source);
}
