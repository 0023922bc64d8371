/*
 * Converts one object into another; the built-in Nothing_Resolver returns its argument unchanged.
 */
package com.belrarix.j2ee.framework.core.utils.support;

public interface ObjectResolvable {

	public static final ObjectResolvable Nothing_Resolver = new ObjectResolvable(){

		@Override
		public Object resolve(Object item) {
			return item;
		}
	};

	public Object resolve(Object item);

}
