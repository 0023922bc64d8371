/*
 * Read-only view of one menu tree node: its id, path, name, address, parent id, children, source
 * object and emptiness.
 */
package com.belrarix.j2ee.framework.mvc.security.menu;

import java.util.List;

public interface MenuComponent extends MenuSourceType {

	MenuComponent getComponent();

	List<MenuComponent> getComponents();

	String getMenuId();

	String getMenuPaths();

	String getMenuName();

	String getMenuUrl();

	String getParentId();

	Object getSource();

	boolean isEmpty();

}
