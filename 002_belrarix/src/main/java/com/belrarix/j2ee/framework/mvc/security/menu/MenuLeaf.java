/*
 * Childless menu node: adding a child always throws, it reports itself as both leaf and empty, and
 * it returns itself as its component and a shared empty list as its children.
 */
package com.belrarix.j2ee.framework.mvc.security.menu;

import com.belrarix.j2ee.framework.core.utils.ObjectUtils;

import java.util.List;

public class MenuLeaf extends AbstractMenuComponent {

	public MenuLeaf(MenuComponentInitialized menuComponentInitialized, MenuSourceType source) {

		super(menuComponentInitialized, source);
	}

	@Override
	public void add(MenuComponent component) {

		// The message names the leaf's id and name so the offending call can be traced.
		throw new UnsupportedOperationException("add(MenuComponent component) method for leaf! Menu id:  " + this.menuId + " Menu Name:" + this.menuName);
	}

	@Override
	public MenuComponent getComponent() {

		return this;
	}

	@Override
	public List<MenuComponent> getComponents() {

		return ObjectUtils.EMPTY_LIST;
	}

	@Override
	public boolean isLeaf() {

		return true;
	}

	@Override
	public boolean isEmpty() {

		return true;
	}
}
