/*
 * Runs the same background check as CheckUpdateTask but stays silent on failure: a null result or
 * code -1 ends with no toast. Otherwise it records the version number in updateResult. It then
 * opens UpdateActivity when showTip is set or the version differs from the stored "versionNumber"
 * preference.
 */
package com.calvovex.secondarynum.activity.usercontrol.view.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.calvovex.secondarynum.activity.common.entity.GetUpdateResult;
import com.calvovex.secondarynum.activity.common.view.activity.UpdateActivity;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.util.PreferenceUtil;

/**
 * 检测版本更新异步线程
 */
public class UpdateCheckedTask extends AsyncTask<String, String, GetUpdateResult> {

	private Context context;

	private boolean showTip;// 是否提示更新提示给用户

	/**
	 * Separate from the same-named fields in the other two task classes, so each class keeps its
	 * own last seen version.
	 */
	public static int updateResult = 0;

	public UpdateCheckedTask(Context context, boolean showTip) {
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
				Intent intent = new Intent(context, UpdateActivity.class);
				intent.putExtra("result", result);
				context.startActivity(intent);
			}
		}
	}
}
