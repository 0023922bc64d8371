package com.belrarix.j2ee.framework.mvc.security.menu;

/**
 * MenuTree casts a matching parent node to this type to attach a child.
 */
public interface MenuComponentWritable {

	void add(MenuComponent component);
}
