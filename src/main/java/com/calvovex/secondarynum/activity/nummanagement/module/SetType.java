package com.calvovex.secondarynum.activity.nummanagement.module;

import java.io.Serializable;

/**
 * 组合方式(集合类型)
 */
public class SetType implements Serializable {
	/**
	 * Must stay Serializable because NumberType holds a list of these and is sent as an extra.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
