package com.belrarix.j2ee.framework.smartdbimport.configurer;

/**
 * <p>
 * This interface extends {@link ImportTableConfigurable} and {@link ImportResourceItemSeparatorConfigurable}, adding the separators of the resource items to the table information
 * </p>
 *
 */
public interface ImportTableResourceItemSeparatorConfigurable extends ImportTableConfigurable,ImportResourceItemSeparatorConfigurable {

}
