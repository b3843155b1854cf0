package com.calvovex.secondarynum.activity.nummanagement.module;

import java.io.Serializable;
import java.util.List;

/**
 * 号码类型,含其下的组合方式(集合类型)
 */
public class NumberType implements Serializable {
	/**
	 * Serializable so it can travel as the "numberType" intent extra. SetType must stay
	 * Serializable too.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String description;
	private List<SetType> setTypes;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<SetType> getSetTypes() {
		return setTypes;
	}
}
