package com.belrarix.j2ee.framework.mvc.security.menu;

/**
 * Exposes a source object plus the flag reported by hasSourceTarget.
 */
public interface MenuComponentSourceTarget {

	public Object getSource();

	public boolean hasSourceTarget();

}
