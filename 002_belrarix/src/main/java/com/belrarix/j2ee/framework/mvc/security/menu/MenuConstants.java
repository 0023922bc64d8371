/*
 * Shared menu storage keys, type codes, parameter names and separators, plus the MenuMovement enum
 * whose step is a signed Menu_SeqNo_Step.
 */
package com.belrarix.j2ee.framework.mvc.security.menu;

import com.belrarix.j2ee.framework.core.utils.Constants;

public interface MenuConstants {

	enum MenuMovement {
		
		/**
		 * Up carries -2000 and Down +2000, so one of each cancels out.
		 */
		Up(-1 * MenuConstants.Menu_SeqNo_Step), Down(MenuConstants.Menu_SeqNo_Step);

		private int step;

		private static final Constants<MenuMovement> MenuMovement_Constants = new Constants<MenuMovement>(MenuMovement.class);

		private MenuMovement(int step) {

			this.step = step;
		}

		/**
		 * Resolves a constant from its type string through the Constants helper built over this
		 * enum class.
		 */
		public static MenuMovement getMenuMovementByType(String type) {

			return MenuMovement_Constants.asObject(type);
		}

		public int getStep() {

			return this.step;
		}

	}

	String Menu_BeforeLogin_Storage_ApplicationKey = "RESOURCE_MENU_BEFORELOGIN_RESOUCES_APPLICATION_KEY";

	String Menu_AfterLogin_Storage_ApplicationKey = "RESOURCE_MENU_AFTERLOGIN_RESOUCES_APPLICATION_KEY";

	String Menu_Type_Branch = "B";

	String Menu_Type_Leaf = "L";

	String Menu_Path_Separator = ",";

	String Menu_Root_ID = "root";

	String Menu_Parameter_Name = "menuId";

	String Menu_Access_Parameter_Name = "menuAccess";

	int Menu_SeqNo_Step = 2000;
}
