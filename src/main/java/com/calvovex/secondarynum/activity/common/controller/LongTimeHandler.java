/*
 * Runs a subclass task on a background thread, optionally behind a cancellable progress dialog,
 * and returns its Message through a Handler. LongTimeThread calls longTimeHandleDoing(tag), writes
 * success or cancel into arg1 and the tag into arg2. The Handler calls onLongTimeHandleDone only
 * on success, then closes the dialog. Cancelling only sets a flag: the task still runs to the end
 * and its result is dropped.
 */
package com.calvovex.secondarynum.activity.common.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public abstract class LongTimeHandler {
	private ProgressDialog longTimeProgressDialog;

	private LongTimeHandlerInside longTimeHandler;

	protected abstract Message longTimeHandleDoing(int tag);

	protected abstract void onLongTimeHandleDone(Message msg, int tag);

	private LongTimeThread longTimeThread;

	// 　是否显示进度条
	private boolean showProgress;

	private final int HANDLE_SUCCESS = 0;
	private final int HANDLE_CANCEL = 1;

	public LongTimeHandler() {
	}

	public LongTimeHandler(boolean showProgress) {
		// longTimeHandle overwrites this flag on every call.
		this.showProgress = showProgress;
	}

	public void longTimeHandle(Context context, String progressMessage, int tag) {
		longTimeHandle(context, progressMessage, tag, true);
	}

	public void longTimeHandle(Context context, String progressMessage,
			int tag, boolean showProgress) {
		this.showProgress = showProgress;

		if (showProgress) {

			longTimeProgressDialog = ProgressDialog.show(context, null,
					progressMessage, true, true);
			longTimeProgressDialog.setCanceledOnTouchOutside(false);
			longTimeProgressDialog
					.setOnCancelListener(new progressDialogCancelListener());
		}

		// The no-argument Handler binds to the calling thread's Looper, so longTimeHandle must be
		// called from a thread that has one.
		longTimeHandler = new LongTimeHandlerInside();

		longTimeThread = new LongTimeThread(tag);
		longTimeThread.start();
	}

	private class LongTimeHandlerInside extends Handler {

		@Override
		public void handleMessage(Message msg) {

			if (msg.arg1 == HANDLE_SUCCESS) {
				onLongTimeHandleDone(msg, msg.arg2);
			}

			if (showProgress && longTimeProgressDialog != null) {
				longTimeProgressDialog.dismiss();
			}

			super.handleMessage(msg);
		}
	}

	private class progressDialogCancelListener implements DialogInterface.OnCancelListener {

		@Override
		public void onCancel(DialogInterface dialog) {
			// 点击取消按钮， Kill线程
			if (longTimeThread != null) {
				longTimeThread.kill();
				longTimeThread = null;
			}
		}
	}

	private class LongTimeThread extends Thread {

		private boolean stopFlag = false;
		private int tag;

		public LongTimeThread(int tag) {
			this.tag = tag;
		}

		public void kill() {
			stopFlag = true;
		}

		@Override
		public void run() {
			// A null result is replaced by an empty Message so the handler still runs and closes
			// the dialog.
			Message tempMsg = longTimeHandleDoing(tag);

			if (tempMsg == null) {
				tempMsg = new Message();
			}

			if (stopFlag) {
				// arg1 and arg2 are overwritten here, so subclasses cannot pass their own data in
				// them.
				tempMsg.arg1 = HANDLE_CANCEL;
				tempMsg.arg2 = tag;
				longTimeHandler.sendMessage(tempMsg);
			} else {
				tempMsg.arg1 = HANDLE_SUCCESS;
				tempMsg.arg2 = tag;
				longTimeHandler.sendMessage(tempMsg);
			}

			super.run();
		}

	}
}
