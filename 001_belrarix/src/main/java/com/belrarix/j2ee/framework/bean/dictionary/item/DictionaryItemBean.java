/*
 * Dictionary item holding a value and its display text. Nothing in this class assigns the parent
 * value or the option paths, so they read null on items built through this constructor.
 */
package com.belrarix.j2ee.framework.bean.dictionary.item;

/**
 * 字典项Bean
 */
public class DictionaryItemBean implements DictionaryItem {

    private static final long serialVersionUID = 1L;

    private String optionValue;
    private String optionText;
    private String parentOptionValue;
    private String optionPaths;

    public DictionaryItemBean(String optionValue, String optionText) {
        this.optionValue = optionValue;
        this.optionText = optionText;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public String getOptionText() {
        return optionText;
    }

    public String getParentOptionValue() {
        return parentOptionValue;
    }

    public String getOptionPaths() {
        return optionPaths;
    }
}
