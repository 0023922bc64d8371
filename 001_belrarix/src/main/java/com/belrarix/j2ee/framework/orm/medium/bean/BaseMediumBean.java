/*
 * Empty serializable base type for persistent beans; it adds no state.
 */
package com.belrarix.j2ee.framework.orm.medium.bean;

import java.io.Serializable;

/**
 * Medium 持久化 Bean 的基类
 */
public class BaseMediumBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
