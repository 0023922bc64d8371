/*
 * Base for menu nodes. The constructor records the source object and passes the new node to a
 * MenuComponentInitialized, which sets its properties from that source. Nodes sort by seq in
 * ascending order.
 */
package com.belrarix.j2ee.framework.mvc.security.menu;

import com.belrarix.j2ee.framework.core.utils.TypeChecker;

/**
 * 菜单节点的基类, 由 MenuComponentInitialized 按菜单来源对象设置各属性
 */
public abstract class AbstractMenuComponent implements MenuComponent, MenuComponentWritable, MenuComponentSourceTarget, Comparable<MenuComponent> {

	private static final long serialVersionUID = 1L;

	protected String menuId;

	protected String menuName;

	protected String menuUrl;

	protected String parentId;

	protected String menuPaths;

	protected Object source;

	protected int seq;

	public AbstractMenuComponent(MenuComponentInitialized menuComponentInitialized, MenuSourceType source) {
		// source is set before initialize runs, so the initializer can read it back. Subclass
		// field initializers have not run yet, so initialize must not rely on them; for example,
		// MenuBranch's components list is still null at this point.
		this.source = source;
		menuComponentInitialized.initialize(this, source);
	}

	@Override
	public int compareTo(MenuComponent menu) {
		// A node that is not an AbstractMenuComponent counts as seq 0. Comparing rather than
		// subtracting keeps far-apart values from overflowing; for example, seq 3 against 5 gives
		// -1.
		int otherSeq = menu instanceof AbstractMenuComponent ? ((AbstractMenuComponent) menu).seq : 0;
		return this.seq < otherSeq ? -1 : (this.seq == otherSeq ? 0 : 1);
	}

	@Override
	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	@Override
	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	@Override
	public String getMenuUrl() {
		return menuUrl;
	}

	public void setMenuUrl(String menuUrl) {
		this.menuUrl = menuUrl;
	}

	@Override
	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	@Override
	public String getMenuPaths() {
		return menuPaths;
	}

	public void setMenuPaths(String menuPaths) {
		this.menuPaths = menuPaths;
	}

	@Override
	public Object getSource() {
		return source;
	}

	public void setSource(Object source) {
		this.source = source;
	}

	@Override
	public boolean hasSourceTarget() {
		return !TypeChecker.isNull(source);
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}
}
