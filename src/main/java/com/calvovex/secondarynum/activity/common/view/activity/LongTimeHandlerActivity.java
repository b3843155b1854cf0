/*
 * Runs a subclass task on a worker thread behind a cancelable progress dialog. longTimeHandle
 * shows the dialog and starts LongTimeThread, which calls longTimeHandleDoing off the main thread.
 * The thread marks the returned Message with a success or cancel flag and the caller's tag, then
 * sends it to a Handler. The Handler dismisses the dialog and calls onLongTimeHandleDone only on
 * success.
 */
package com.calvovex.secondarynum.activity.common.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * 需要进行等待的耗时活动，采用基类的基本参数
 */
public abstract class LongTimeHandlerActivity extends BaseActivity {

	// 耗时操作对话框
	private ProgressDialog longTimeProgressDialog;

	// 耗时操作结果处理
	private LongTimeHandler longTimeHandler;

	private LongTimeThread longTimeThread;

	// 耗时操作处理完成
	private final int HANDLE_SUCCESS = 0;

	// 耗时操作取消
	private final int HANDLE_CANCEL = 1;

	// 耗时操作相关
	protected void longTimeHandle(String longTimeMessage,int tag) {
		longTimeProgressDialog = ProgressDialog.show(LongTimeHandlerActivity.this,
				null, longTimeMessage, true, true);
		longTimeProgressDialog
				.setOnCancelListener(new progressDialogCancelListener());

		// The Handler binds to the calling thread's Looper, so this must run on a thread that has
		// one, normally the main thread, for results to come back there.
		longTimeHandler = new LongTimeHandler();
		longTimeThread = new LongTimeThread(tag);
		longTimeThread.start();
	}

	protected void onDestroy() {
		if (longTimeProgressDialog != null) {
			longTimeProgressDialog.dismiss();
		}
		super.onDestroy();
	}
	

	public LongTimeHandlerActivity() {
		super();
	}

	private class LongTimeHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// A canceled result still reaches here, so the dialog is dismissed but the subclass
			// callback is skipped.
			if (msg.arg1 == HANDLE_SUCCESS) {
				onLongTimeHandleDone(msg,msg.arg2);
			}
			if (longTimeProgressDialog != null) {
				longTimeProgressDialog.dismiss();
			}
			super.handleMessage(msg);
		}

	}

	private class progressDialogCancelListener implements
			DialogInterface.OnCancelListener {
		public void onCancel(DialogInterface dialog) {
			if (longTimeThread != null) {
				// The task is not interrupted; it runs to completion and its result is only marked
				// as canceled.
				longTimeThread.kill();
				longTimeThread = null;
			}
		}
	}

	private class LongTimeThread extends Thread {

		private boolean stopFlag = false;

		private int tag;

		public LongTimeThread(int tag) {
			super();
			this.tag = tag;
		}

		public void kill() {
			stopFlag = true;
		}

		@Override
		public void run() {
			// 这里需要处理一些信息
			Message tempMsg = longTimeHandleDoing(tag);
			if (stopFlag) {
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

	// 耗时操作 执行函数
	abstract protected Message longTimeHandleDoing(int tag);

	// 耗时操作 执行完成 后处理函数
	abstract protected void onLongTimeHandleDone(Message msg,int tag);
}
