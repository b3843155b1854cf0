/*
 * Fetches update information in the background, then, on the UI thread, either reports why there
 * is nothing to install or opens UpdateActivity with the result. A null result means the server
 * was not reached, and a code of -1 means no newer version. Both of these show a toast only when
 * showTip is set. Otherwise the version number goes into updateResult before the screen may open.
 */
package com.calvovex.secondarynum.activity.usercontrol.view.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.entity.GetUpdateResult;
import com.calvovex.secondarynum.activity.common.view.activity.UpdateActivity;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.util.PreferenceUtil;

/**
 * 检测版本更新异步线程
 */
public class CheckUpdateTask extends AsyncTask<String, String, GetUpdateResult> {

	private Context context;

	private boolean showTip;// 是否提示更新提示给用户

	public static int updateResult = 0;

	public CheckUpdateTask(Context context, boolean showTip) {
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
		if(result == null){
			if(showTip){
				UiUtils.showToast(context, R.string.serverNotReachMsg);
			}
			return;
		}
		if (result.getCode() == -1) {
			if (showTip) {
				UiUtils.showToast(context, "当前已经是最新版本，无需更新。");
			}
			return;
		}else{
			int lastVersion = new PreferenceUtil(context).getInt("versionNumber", 0);
			updateResult = result.getVersionInfo().getVersionNumber();
			// The screen opens on a check the user asked for, or when the server's version differs
			// from the stored "versionNumber" preference. For example, stored 5 and server 6 opens
			// it, while stored 6 and server 6 does not.
			if (showTip || result.getVersionInfo().getVersionNumber() != lastVersion) {
				Intent intent = new Intent(context, UpdateActivity.class);
				intent.putExtra("result", result);
				context.startActivity(intent);
			}
		}
	}
}
