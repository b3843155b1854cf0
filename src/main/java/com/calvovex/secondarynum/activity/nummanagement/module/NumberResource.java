package com.calvovex.secondarynum.activity.nummanagement.module;

import java.util.List;

/**
 * 号码资源(网络、区域)及其号码类型
 */
public class NumberResource {
	private String name;
	/**
	 * The types offered under this resource; null until set.
	 */
	private List<NumberType> numberTypes;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<NumberType> getNumberTypes() {
		return numberTypes;
	}

	public void setNumberTypes(List<NumberType> numberTypes) {
		this.numberTypes = numberTypes;
	}
}
