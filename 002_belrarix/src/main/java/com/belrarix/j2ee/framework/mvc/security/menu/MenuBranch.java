/*
 * A menu node that holds child components in the order they were added. It never counts as a leaf,
 * even when it has no children.
 */
package com.belrarix.j2ee.framework.mvc.security.menu;

import java.util.ArrayList;
import java.util.List;

public class MenuBranch extends AbstractMenuComponent {

	private static final long serialVersionUID = 1L;

	private List<MenuComponent> components = new ArrayList<MenuComponent>();

	public MenuBranch(MenuComponentInitialized menuComponentInitialized, MenuSourceType source) {

		super(menuComponentInitialized, source);
	}

	@Override
	public void add(MenuComponent component) {

		this.components.add(component);
	}

	@Override
	public MenuComponent getComponent() {

		return this;
	}

	/**
	 * Returns the live list, so changes made by callers show up in this branch.
	 */
	@Override
	public List<MenuComponent> getComponents() {

		return this.components;
	}

	@Override
	public boolean isLeaf() {

		return false;
	}

	@Override
	public boolean isEmpty() {

		return this.components.isEmpty();
	}
}
