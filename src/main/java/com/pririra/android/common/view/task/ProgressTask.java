package com.pririra.android.common.view.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * 执行期间显示进度框的AsyncTask;子类覆盖onPostExecute时须调用super以关闭进度框
 */
public abstract class ProgressTask<P, G, R> extends AsyncTask<P, G, R> {

	private ProgressDialog dialog;

	public ProgressTask(Context context) {
		// ProgressDialog needs a context that can show windows, normally an Activity.
		dialog = new ProgressDialog(context);
		dialog.setMessage("请稍候...");
		// The back key cannot dismiss it; onPostExecute closes it.
		dialog.setCancelable(false);
	}

	@Override
	protected void onPreExecute() {
		dialog.show();
	}

	@Override
	protected void onPostExecute(R result) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 在线程池中并行执行
	 */
	public AsyncTask<P, G, R> executes(P... params) {
		// Uses the thread pool instead of the default serial executor, so several tasks can run at
		// once.
		return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
	}
}
