package com.belrarix.j2ee.framework.mvc.security.menu;

import java.io.Serializable;

/**
 * isLeaf decides whether MenuTree wraps a source as a MenuLeaf or a MenuBranch.
 */
public interface MenuSourceType extends Serializable {

	boolean isLeaf();
}
