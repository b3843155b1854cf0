package com.calvovex.meeting.commons;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.UiDisplayHandler;

/**
 * 提示、确认框等界面公共方法
 */
public class UiUtils {

	/** 获取验证码按钮禁用时长 */
	private static final int DISABLE_INTERVAL = 60 * 1000;

	public static void showToast(Context context, int msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 禁用view,一段时间后由界面的Handler按Bundle里的"viewId"重新启用
	 */
	public static void disableWithInterval(UiDisplayHandler ui, View view) {
		view.setEnabled(false);
		Bundle bundle = new Bundle();
		bundle.putInt("viewId", view.getId());
		// Only the view id goes in the message, never the view itself, so the view must still be
		// findable when the delay ends. DISABLE_INTERVAL is in milliseconds: 60 * 1000 is 60
		// seconds. The message code is 0.
		ui.getHandle().sendMessageDelayed(BaseHelper.getMessage(0, bundle), DISABLE_INTERVAL);
	}

	/**
	 * 单按钮提示框
	 */
	public static void showConfirmDialog(Context context, int pos, int msg, int title) {
		// pos is a string resource id used as the button label.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(pos, null).show();
	}

	public static void showConfirmDialog(Context context, String pos, String msg, String title) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(pos, null).show();
	}

	/**
	 * 确定/取消框,listener收到所按按钮
	 */
	public static void showConfirmDialog(Context context, DialogInterface.OnClickListener listener,
			int msg, int title) {
		// Both buttons share the listener; its which argument tells BUTTON_POSITIVE from
		// BUTTON_NEGATIVE.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(R.string.confirmLabel, listener)
				.setNegativeButton(R.string.cancelLabel, listener).show();
	}

	/**
	 * 按pos执行action,另有取消按钮
	 */
	public static void showConfirmDialog(Context context, int msg, int title, int pos,
			final Runnable action) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(pos, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// action must not be null here, unlike showConfirmWidthSingleButton.
						action.run();
					}
				}).setNegativeButton(R.string.cancelLabel, null).show();
	}

	/**
	 * 第i个按钮向handler发送whats[i](至多三个按钮)
	 */
	public static void showConfirmDialog(Context context, String title, String[] labels,
			String msg, int[] whats, final Handler handler) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
		// whats needs at least labels.length entries. There are only three button slots, so any
		// label after the third replaces the neutral button, and the last one wins.
		for (int i = 0; i < labels.length; i++) {
			// The value is copied into a final local so each listener keeps its own code, not the
			// loop variable.
			final int what = whats[i];
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					handler.sendEmptyMessage(what);
				}
			};
			if (i == 0) {
				// Label 0 is the positive button, 1 the negative, 2 the neutral; the platform
				// decides where each one appears.
				builder.setPositiveButton(labels[i], listener);
			} else if (i == 1) {
				builder.setNegativeButton(labels[i], listener);
			} else {
				builder.setNeutralButton(labels[i], listener);
			}
		}
		builder.show();
	}

	/**
	 * 只有确定按钮;action可为null
	 */
	public static void showConfirmWidthSingleButton(Context context, int msg, int title,
			final Runnable action) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(R.string.confirmLabel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (action != null) {
							action.run();
						}
					}
				}).show();
	}

	/**
	 * 点击后关闭对话框
	 */
	public static class DialogOnClickListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
