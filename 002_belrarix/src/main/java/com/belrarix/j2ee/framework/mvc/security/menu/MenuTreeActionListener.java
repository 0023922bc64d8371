/*
 * Hook MenuTree consults for each new component: acceptable decides whether it is kept, and
 * performByAddMenuResource runs before it is stored and attached.
 */
package com.belrarix.j2ee.framework.mvc.security.menu;

import com.belrarix.j2ee.framework.mvc.security.domain.WebUser;

public interface MenuTreeActionListener<T> {

	/**
	 * Default accepts everything and does nothing.
	 */
	MenuTreeActionListener Do_Nothing_MenuTreeAction_Listener = new MenuTreeActionListener() {

		@Override
		public void performByAddMenuResource(WebUser user, MenuComponent component, Object source) {

		}

		@Override
		public boolean acceptable(WebUser user, MenuComponent component, Object source) {

			return true;
		}

	};

	void performByAddMenuResource(WebUser user, MenuComponent component, T source);

	boolean acceptable(WebUser user, MenuComponent component, T source);
}
