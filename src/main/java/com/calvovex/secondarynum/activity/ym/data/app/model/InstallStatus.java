/*
 * Tracks an app's local install state: ready and error flags set by callers, plus installed-or-not
 * and the installed version code, which are filled by querying the package manager through
 * PackageUtils. checkInstallStatus must run before isInstalled and getInstalledVersionCode mean
 * anything; until then they report false and -1.
 */
package com.calvovex.secondarynum.activity.ym.data.app.model;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.calvovex.secondarynum.activity.ym.common.pm.PackageUtils;

public class InstallStatus {
	private boolean ready = false; // 是否就绪
	private boolean error = false;// 是否出错
	private boolean installedOnDevice = false; // 是否已经安装到设备中
	private boolean checked = false; // 是否已经检查过安装状态
	/**
	 * -1 means not installed or not yet checked.
	 */
	private int installedVersionCode = -1; // 当前应用安装到设备中的版本号
	private boolean downloading = false;
	private boolean installing = false;
	private long update;

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public boolean isReady() {
		return ready;
	}

	// 检查安装状态
	public boolean checkInstallStatus(Context context, String pakcageName) {
		// Returns false only when the lookup throws. In that case the installed fields and the
		// checked flag keep their previous values.
		boolean re = true;
		try {
			PackageInfo info = PackageUtils.getPackageInfo(context, pakcageName);
			// A null PackageInfo is taken to mean the package is absent, and it resets the version
			// code to -1.
			if (info != null) {
				installedOnDevice = true;
				installedVersionCode = info.versionCode;
			} else {
				installedOnDevice = false;
				installedVersionCode = -1;
			}
			checked = true;
		} catch (Throwable th) {
			re = false;
		}
		return re;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public boolean isError() {
		return error;
	}

	public boolean isInstalled() {
		return installedOnDevice;
	}

	// 当前安装在手机中的版本
	public int getInstalledVersionCode() {
		return installedVersionCode;
	}

	@Override
	public String toString() {
		String re = null;
		try {
			re = String.format("isr:[%s],er:[%s],是否已经检查安装状态:[%s],是否已经安装到设备中:[%s],Update:[%d]", Boolean.toString(ready),
					Boolean.toString(error), Boolean.toString(checked), Boolean.toString(installedOnDevice), update);
		} catch (Throwable th) {
			re = super.toString();
		}
		return re;
	}
}
