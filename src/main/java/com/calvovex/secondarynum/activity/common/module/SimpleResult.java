/*
 * Bundles a numeric result code with a text description as one Serializable value, so it can
 * travel wherever Java serialization is used, such as an Intent extra. The no-argument constructor
 * leaves the code at 0 and the description null until the setters fill them.
 */
package com.calvovex.secondarynum.activity.common.module;

import java.io.Serializable;

/**
* 类名：SimpleResult
* 作用：统一结果的返回
*/
public class SimpleResult implements Serializable{

	private static final long serialVersionUID = 1L;
    /**
     * 结果编号
     */
	private int code;
	/**
	 * 结果描述
	 */
	private String description;
	public SimpleResult(){}
	/**
	 * Fills both fields in one step; the setters can still change them afterwards.
	 */
	public SimpleResult(int resultCode,String resultDescription){
		code = resultCode;
		description = resultDescription;
	}
	/**
	 * 功能描述：获取结果编码
	 * @return
	 */
	public int getResultCode() {
		return code;
	}
	/**
	 * 功能描述：设置结果编码
	 * @param resultCode
	 */
	public void setResultCode(int resultCode) {
		this.code = resultCode;
	}
	/**
	 * 功能描述：获取返回数据
	 * @return
	 */
	public String getResultDescription() {
		return description;
	}
	/**
	 * 功能描述：设置返回数据
	 * @param resultDescription
	 */
	public void setResultDescription(String resultDescription) {
		this.description = resultDescription;
	}
}
