/*
 * Runs an update check off the main thread through UserManager.getUpdate, then, on the UI thread,
 * stores the reported version number in the static updateResult. The number is stored only when
 * the result is present and its code is not -1. No screen opens and no message shows, whatever
 * showTip holds.
 */
package com.calvovex.secondarynum.activity.usercontrol.view.task;

import android.content.Context;
import android.os.AsyncTask;

import com.calvovex.secondarynum.activity.common.entity.GetUpdateResult;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.util.PreferenceUtil;

/**
 * 检测版本更新异步线程
 */
public class CheckTask extends AsyncTask<String, String, GetUpdateResult> {

	private Context context;

	private boolean showTip;// 是否提示更新提示给用户

	/**
	 * Shared by every instance of this class. It stays 0 until a check returns a usable result,
	 * and each later usable result overwrites it.
	 */
	public static int updateResult = 0;

	public CheckTask(Context context, boolean showTip) {
		this.context = context;
		this.showTip = showTip;
	}

	@Override
	protected GetUpdateResult doInBackground(String... arg0) {
		UserManager us = new UserManager(context);
		GetUpdateResult result = us.getUpdate();
		return result;
	}

	@Override
	protected void onPostExecute(GetUpdateResult result) {
		super.onPostExecute(result);
		if (result != null && result.getCode() != -1) {
			int lastVersion = new PreferenceUtil(context).getInt("versionNumber", 0);
			updateResult = result.getVersionInfo().getVersionNumber();
			if (showTip || result.getVersionInfo().getVersionNumber() != lastVersion) {
				// this task only records the version; it shows no update screen
			}
		}
	}
}
