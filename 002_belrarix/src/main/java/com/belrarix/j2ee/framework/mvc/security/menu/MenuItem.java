package com.belrarix.j2ee.framework.mvc.security.menu;

/**
 * Marker interface for menu items.
 */
public interface MenuItem {
}
