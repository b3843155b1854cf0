package com.calvovex.secondarynum.activity.ym.data.app.model;

import com.calvovex.secondarynum.activity.ym.util.text.PackageNameParser;

public final class AppBaseInfo {
	private String appName;
	private String appPubId;
	private String packageName;
	private String iconUrl;
	private String slogan;
	private long update = 0;
	public int status = 0; // 应用状态

	public long getUpdate() {
		return update;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	// 应用更新时间
	public void setUpdate(long update) {
		this.update = update;
	}

	// 应用名称
	public void setAppName(String appName) {
		this.appName = appName;
	}

	// 应用名称
	public String getAppName() {
		return appName;
	}

	// 应用包名
	public void setPackageName(String packageName) {
		// Stores only a non-null parser result. A null input, an unparsable name or an exception
		// keeps the previous package name, so getPackageName() may differ from what was passed in.
		try {
			String pkg = PackageNameParser.parse(packageName);
			if (pkg != null) {
				this.packageName = pkg;
			}
		} catch (Throwable th) {
		}
	}

	// 应用包名
	public String getPackageName() {
		return packageName;
	}

	// 图标的URL
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	// 图标的URL
	public String getIconUrl() {
		return iconUrl;
	}

	// slogan,描述简介
	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	// slogan,描述简介
	public String getSlogan() {
		return slogan;
	}

	// 应用发布ID
	public void setAppPubId(String appPubId) {
		this.appPubId = appPubId;
	}

	// 应用发布ID
	public String getAppPubId() {
		return appPubId;
	}

	// 应用状态
	public int getStatus() {
		return status;
	}

	@Override
	public String toString() {
		String re = null;
		try {
			re = String.format("AppName:[%s],AppPubID:[%s],PakcageName:[%s],IconUrl:[%s],Slogan:[%s],Update:[%d]", appName, appPubId, packageName,
					iconUrl, slogan, update);
		} catch (Throwable th) {
			re = super.toString();
		}
		return re;
	}
}
