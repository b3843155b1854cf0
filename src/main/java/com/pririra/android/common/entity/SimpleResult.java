/*
 * Serializable holder that pairs an integer result code with a text description; either
 * constructor may fill the two fields, and the getters and setters named resultCode and
 * resultDescription read and write them.
 */
package com.pririra.android.common.entity;

import java.io.Serializable;

public class SimpleResult implements Serializable{

	private static final long serialVersionUID = 1L;

	public SimpleResult() {
		super();
	}

	public SimpleResult(int resultCode, String resultDescription) {
		this.code = resultCode;
		this.description = resultDescription;
	}

	private int code;// 结果CODE
	private String description;// 结果描述

	public int getResultCode() {
		return code;
	}

	public void setResultCode(int resultCode) {
		this.code = resultCode;
	}

	public String getResultDescription() {
		return description;
	}

	public void setResultDescription(String resultDescription) {
		this.description = resultDescription;
	}

}
