package com.calvovex.secondarynum.activity.nummanagement.module;

/**
 * 号码套餐
 */
public class Combo {
	/**
	 * Compared with the number's current and reserved combo ids to decide which option starts
	 * checked.
	 */
	private String comboId;
	private String comboName;
	private String description;

	public String getComboId() {
		return comboId;
	}

	public void setComboId(String comboId) {
		this.comboId = comboId;
	}

	public String getComboName() {
		return comboName;
	}

	public void setComboName(String comboName) {
		this.comboName = comboName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
