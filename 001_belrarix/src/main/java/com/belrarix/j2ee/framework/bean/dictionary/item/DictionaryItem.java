package com.belrarix.j2ee.framework.bean.dictionary.item;

import java.io.Serializable;

/**
 * 字典项Bean接口
 */
public interface DictionaryItem extends Serializable{
    /**
     * 获取选项值
     */
    String getOptionValue();

    /**
     * 获取选项文本
     */
    String getOptionText();

    /**
     * 获取选项父值
     */
    String getParentOptionValue();

    /**
     * 获取从父到子的节点路径
     */
    String getOptionPaths();
}
