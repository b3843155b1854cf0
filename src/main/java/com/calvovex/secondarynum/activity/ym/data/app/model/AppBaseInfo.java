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

	/**
	 * a(long) sets the update time and a(int) the status, so an int argument goes to the status.
	 */
	public long a() {
		return update;
	}

	public void a(int status) {
		this.status = status;
	}

	// 应用更新时间
	public void a(long update) {
		this.update = update;
	}

	// 应用名称
	public void a(String appName) {
		this.appName = appName;
	}

	// 应用名称
	public String b() {
		return appName;
	}

	// 应用包名
	public void b(String packageName) {
		// Stores only a non-null parser result. A null input, an unparsable name or an exception
		// keeps the previous package name, so c() may differ from what was passed in.
		try {
			String pkg = PackageNameParser.parse(packageName);
			if (pkg != null) {
				this.packageName = pkg;
			}
		} catch (Throwable ePackageManager) {
		}
	}

	// 应用包名
	public String c() {
		return packageName;
	}

	// 图标的URL
	public void c(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	// 图标的URL
	public String d() {
		return iconUrl;
	}

	// slogan,描述简介
	public void d(String slogan) {
		this.slogan = slogan;
	}

	// slogan,描述简介
	public String e() {
		return slogan;
	}

	// 应用发布ID
	public void e(String appPubId) {
		this.appPubId = appPubId;
	}

	// 应用发布ID
	public String f() {
		return appPubId;
	}

	// 应用状态
	public int g() {
		return status;
	}

	@Override
	public String toString() {
		String re = null;
		try {
			re = String.format("AppName:[%s],AppPubID:[%s],PakcageName:[%s],IconUrl:[%s],Slogan:[%s],Update:[%d]", appName, appPubId, packageName,
					iconUrl, slogan, update);
		} catch (Throwable ePackageManager) {
			re = super.toString();
		}
		return re;
	}
}
