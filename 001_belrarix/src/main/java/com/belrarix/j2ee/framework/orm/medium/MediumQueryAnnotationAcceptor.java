package com.belrarix.j2ee.framework.orm.medium;

import java.lang.reflect.Field;

/**
 * Decides whether a given reflected field is accepted; each implementation sets its own rule.
 */
public interface MediumQueryAnnotationAcceptor {

	/**
	 * 是否接受该字段
	 * @param field
	 * @return
	 */
	public boolean accept(Field field);
}
