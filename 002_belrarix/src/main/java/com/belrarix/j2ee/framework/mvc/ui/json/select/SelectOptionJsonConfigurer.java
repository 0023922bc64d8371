package com.belrarix.j2ee.framework.mvc.ui.json.select;

import java.util.List;

/**
 * 选项设置
 */
public class SelectOptionJsonConfigurer {
	
	/**
	 * 是否允许全部
	 */
	private String optionAllAllowed = "Y";
	
	/**
	 * 选项
	 */
	private List options;
	
	/**
	 * Html选项扩展属性
	 */
	private String optionAttributes;
	
	/**
	 * Key and value property names have no default and stay null unless set.
	 */
	private String optionKeyName;
	private String optionValueName;

	/**
	 * @return the optionAllAllowed
	 */
	public String getOptionAllAllowed() {
		// "Y" unless set; this is a text flag, so callers compare strings, not booleans.
		return optionAllAllowed;
	}

	/**
	 * @param optionAllAllowed the optionAllAllowed to set
	 */
	public void setOptionAllAllowed(String optionAllAllowed) {
		this.optionAllAllowed = optionAllAllowed;
	}

	/**
	 * @return the options
	 */
	public List getOptions() {
		return options;
	}

	/**
	 * @param options the options to set
	 */
	public void setOptions(List options) {
		// Stored as given, not copied; the raw List accepts any element type.
		this.options = options;
	}

	/**
	 * @return the optionAttributes
	 */
	public String getOptionAttributes() {
		return optionAttributes;
	}

	/**
	 * @param optionAttributes the optionAttributes to set
	 */
	public void setOptionAttributes(String optionAttributes) {
		this.optionAttributes = optionAttributes;
	}

	/**
	 * @return the optionKeyName
	 */
	public String getOptionKeyName() {
		return optionKeyName;
	}

	/**
	 * @param optionKeyName the optionKeyName to set
	 */
	public void setOptionKeyName(String optionKeyName) {
		this.optionKeyName = optionKeyName;
	}

	/**
	 * @return the optionValueName
	 */
	public String getOptionValueName() {
		return optionValueName;
	}

	/**
	 * @param optionValueName the optionValueName to set
	 */
	public void setOptionValueName(String optionValueName) {
		this.optionValueName = optionValueName;
	}

}
