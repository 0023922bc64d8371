/*
 * Concrete subclass with no added behaviour, so the abstract factory can be instantiated.
 */
package com.belrarix.j2ee.framework.bean.assemble;

public class BeanFieldValueGeneralAssembleFactory extends AbstractBeanFieldValueAssembleFactory 
{
}
