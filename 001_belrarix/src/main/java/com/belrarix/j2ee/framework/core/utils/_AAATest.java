/*
 * Declares an empty public class with no members.
 */
package com.belrarix.j2ee.framework.core.utils;

public class _AAATest {

}
