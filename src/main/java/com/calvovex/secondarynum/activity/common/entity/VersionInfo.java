package com.calvovex.secondarynum.activity.common.entity;

import java.io.Serializable;

/**
 * 服务器上的最新版本信息
 */
public class VersionInfo implements Serializable {

	/**
	 * Keep this id fixed so serialized instances stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private int versionNumber;
	private String version;
	private String softwareSize;
	private String upContent;
	private String address;

	/**
	 * @return 版本号(versionCode)
	 */
	public int getVersionNumber() {
		return versionNumber;
	}

	/**
	 * @return 版本名称
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @return 安装包大小
	 */
	public String getSoftwareSize() {
		return softwareSize;
	}

	/**
	 * @return 更新内容
	 */
	public String getUpContent() {
		return upContent;
	}

	/**
	 * @return 安装包下载地址
	 */
	public String getAddress() {
		return address;
	}
}
