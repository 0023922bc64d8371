/*
 * Builds a MenuTree from a root source and two later batches. Each source is turned into a menu
 * component by the shared Initialized callback, which copies id, parent id, name and paths. The
 * test checks that the breadcrumb for a menu follows its comma-separated path without the root and
 * joins names with an HTML-escaped ">". It also checks that the child lands under its parent even
 * when the two arrive in separate batches, and that an unknown id gives an empty string.
 */
package com.belrarix.j2ee.framework.mvc.security;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.belrarix.j2ee.framework.mvc.security.menu.AbstractMenuComponent;
import com.belrarix.j2ee.framework.mvc.security.menu.MenuComponentInitialized;
import com.belrarix.j2ee.framework.mvc.security.menu.MenuSourceType;
import com.belrarix.j2ee.framework.mvc.security.menu.MenuTree;

/**
 * The menu tree built from menu sources gives the breadcrumb of a menu.
 */
public class MenuTreeTest {

	static class Source implements MenuSourceType {
		String id, parentId, name, paths;

		Source(String id, String parentId, String name, String paths) {
			this.id = id;
			this.parentId = parentId;
			this.name = name;
			this.paths = paths;
		}

		/**
		 * Only ids starting with "user" count as leaves, which makes the "user" menu the only leaf
		 * here.
		 */
		public boolean isLeaf() {
			return id.startsWith("user");
		}
	}

	/**
	 * Stateless, so one instance serves every source in every batch.
	 */
	static final MenuComponentInitialized<Source> Initialized = new MenuComponentInitialized<Source>() {
		public void initialize(AbstractMenuComponent menu, Source source) {
			menu.setMenuId(source.id);
			menu.setParentId(source.parentId);
			menu.setMenuName(source.name);
			menu.setMenuPaths(source.paths);
		}
	};

	@Test
	public void breadcrumbFollowsTheMenuPathsOverEveryAddedBatch() {
		MenuTree tree = new MenuTree(Initialized, new Source("root", null, "Root", "root"));
		tree.addMenuSources(null, Arrays.asList(new Source("sys", "root", "System", "root,sys")));
		tree.addMenuSources(null, Arrays.asList(new Source("user", "sys", "User", "root,sys,user")));

		// The path "root,sys,user" gives System and User. The root's name is left out, and the
		// separator is written as &gt;.
		assertEquals("System &gt; User", tree.getMenuNavigation("user"));
		// User sits under System, which sits under the root, across two separate addMenuSources
		// calls.
		assertEquals("User", tree.getRoot().getComponents().get(0).getComponents().get(0).getMenuName());
		assertEquals("", tree.getMenuNavigation("unknown"));
	}
}
