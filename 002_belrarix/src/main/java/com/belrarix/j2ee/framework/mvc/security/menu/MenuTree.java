/*
 * Builds a menu hierarchy under a root branch from flat source records and keeps an
 * id-to-component map alongside it. addMenuSources wraps each source as a leaf or branch, lets the
 * listener veto or act on it, records it by id and hangs it under the node whose id matches its
 * parentId. Lookup, breadcrumb navigation and the flattened source list then read that map and
 * tree. A listener must be set before sources are added to take effect, and a child attaches only
 * if its parent is already in the tree, so parents must precede children.
 */
package com.belrarix.j2ee.framework.mvc.security.menu;

import com.belrarix.j2ee.framework.core.utils.ObjectUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.mvc.security.domain.WebUser;
import com.belrarix.j2ee.framework.mvc.security.utils.MvcSecurityActionContextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MenuTree implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, MenuComponent> menuItemContainers = ObjectUtils.EMPTY_MAP;

	/**
	 * Transient: after Java deserialization this field is null, so addMenuTreeActionListener must
	 * be called again before adding sources.
	 */
	private transient MenuTreeActionListener menuTreeActionListener = MenuTreeActionListener.Do_Nothing_MenuTreeAction_Listener;

	private MenuComponentInitialized menuComponentInitialized;

	private MenuComponent rootMenu = null;

	public MenuTree(MenuComponentInitialized menuComponentInitialized, MenuSourceType rootSource) {

		this.menuComponentInitialized = menuComponentInitialized;
		// The root is always a branch, whatever rootSource.isLeaf reports, so it can take
		// children.
		this.rootMenu = new MenuBranch(menuComponentInitialized, rootSource);

	}

	public void addMenuTreeActionListener(MenuTreeActionListener menuTreeActionListener) {

		this.menuTreeActionListener = menuTreeActionListener;
	}

	public MenuTree addMenuSources(List<? extends MenuSourceType> sources) {

		// Uses the web user taken from the current action context.
		return this.addMenuSources(MvcSecurityActionContextUtils.getWebUser(), sources);
	}

	public MenuTree addMenuSources(WebUser user, List<? extends MenuSourceType> sources) {
		// Null or empty input returns at once and leaves the map as it was.
		if (TypeChecker.isEmpty(sources)) {

			return this;
		}
		// Copies before writing, so the initial shared empty map is never written to and earlier
		// map instances keep their contents.
		this.menuItemContainers = new HashMap(this.menuItemContainers);

		MenuComponent component;

		for (MenuSourceType source : sources) {

			component = source.isLeaf() ? new MenuLeaf(this.menuComponentInitialized, source) : new MenuBranch(this.menuComponentInitialized, source);

			// Rejected sources go neither into the map nor into the tree.
			if (this.menuTreeActionListener.acceptable(user, component, source)) {

				this.menuTreeActionListener.performByAddMenuResource(user, component, source);

				// A duplicate id overwrites the earlier map entry, yet both components are still
				// offered to the tree.
				this.menuItemContainers.put(component.getMenuId(), component);

				addMenuComponent(component);
			}
		}

		return (this);
	}

	public void addMenuComponent(MenuComponent node) {

		_addMenuComponent(this.rootMenu, node);
	}

	private void _addMenuComponent(MenuComponent root, MenuComponent node) {

		// Ids match ignoring case, and a null parentId never matches; if the matching node is a
		// MenuLeaf, its add throws UnsupportedOperationException.
		if (root.getMenuId().equalsIgnoreCase(node.getParentId())) {

			((MenuComponentWritable) root).add(node);

			// Children are re-sorted after every insert by natural ordering, so components must be
			// Comparable.
			Collections.sort((List) root.getComponents());

			return;
		}

		// Depth-first search; if no node matches, the component stays out of the tree but remains
		// in the map.
		for (MenuComponent n : root.getComponents()) {

			_addMenuComponent(n, node);
		}
	}

	public MenuComponent getRoot() {

		return this.rootMenu;
	}

	public boolean isEmptyTree() {

		return (TypeChecker.isEmpty(getRoot().getComponents()));
	}

	public MenuComponent findByMenuId(String menuId) {

		return this.menuItemContainers.get(menuId);
	}

	public boolean contain(String menuId) {

		return this.menuItemContainers.containsKey(menuId);
	}

	public String getMenuNavigation(String menuId) {

		return getMenuNavigation(findByMenuId(menuId));

	}

	public String getMenuNavigation(MenuComponent menu) {

		// Unknown ids arrive here as null and give an empty string.
		if (TypeChecker.isNull(menu)) {

			return ("");
		}
		// Path ids may be separated by commas, colons or semicolons.
		String[] menuIds = StringUtils.splitBySeparators(menu.getMenuPaths(), ",", ":", ";");

		// A one-id path has no trail to show, so it also yields an empty string.
		if (TypeChecker.isEmpty(menuIds) || menuIds.length == 1) {

			return ("");
		}

		List<String> items = new ArrayList<String>();

		for (String menuId : menuIds) {

			// Ids missing from the map are skipped without error.
			if (contain(menuId)) {

				items.add(findByMenuId(menuId).getMenuName());
			}
		}
		if (items.size() <= 1) {

			return (StringUtils.getStringBunch(items, ""));
		}
		// The last name is split off and appended after one more " &gt; ", the HTML-escaped '>'
		// separator.
		String lastMenuName = items.remove(items.size() - 1);

		String navigation = StringUtils.getStringBunch(items, " &gt; ") + " &gt; " + lastMenuName;

		return (navigation);

	}

	public List getMenuComponentSources() {

		List menuComponentSources = _getMenuComponentSources(this.rootMenu);

		return menuComponentSources;
	}

	/**
	 * Pre-order walk: each child's source comes before its descendants' sources, and the starting
	 * node's own source is never included.
	 */
	private List _getMenuComponentSources(MenuComponent menu) {

		List menuComponentSources = new ArrayList();

		if (TypeChecker.isNull(menu)) {

			return (menuComponentSources);
		}

		boolean isRoot = MenuConstants.Menu_Root_ID.equalsIgnoreCase(menu.getMenuId());

		if (TypeChecker.isEmpty(menu.getComponents())) {

			return (menuComponentSources);
		}
		List menuList = menu.getComponents();

		for (Iterator it = menuList.iterator(); it.hasNext();) {

			MenuComponent menuTemp = (MenuComponent) it.next();

			menuComponentSources.add(menuTemp.getSource());

			List menuList1 = _getMenuComponentSources(menuTemp);

			menuComponentSources.addAll(menuList1);
		}
		return (menuComponentSources);
	}

}
