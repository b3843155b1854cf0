/*
 * Serializable holder for a version-update check result: a status code plus the version info
 * returned with it.
 */
package com.calvovex.secondarynum.activity.common.entity;

import java.io.Serializable;

/**
 * 版本升级检测后返回的结果<br>
 */
public class GetUpdateResult implements Serializable{

	/**
	 * Fixed at 1, so serialized instances match while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;

    /**
	 * @return 返回状态码
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @param code 设置状态码 
	 */
	public void setCode(int code) {
		this.code = code;
	}
	
	
	/**
	 * @return 获取版本信息
	 */
	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	/**
	 * @param versionInfo 设置版本信息
	 */
	public void setVersionInfo(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
	}

    private VersionInfo versionInfo;
	private int code;

}
