/*
 * Drives a title bar that lives in a host Activity's layout. The setCustomTitle overloads write
 * the title text and choose which of the back and right buttons show, then call setHeaderAction to
 * wire clicks. A back click finishes the host Activity, and a right click is forwarded to the
 * HeaderListener held here. The listener is read when the click happens, so it can be set before
 * or after wiring, but a button made visible later gets no handler until setHeaderAction runs
 * again.
 */
package com.calvovex.secondarynum.activity.common.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;

/**
 * 类名：HeadBar 作用：定义一个操作头的类
 */
public class HeadBar {
	private Activity activity;

	public HeadBar(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 
	 * 功能描述：设置标题及显示左右按钮 参数描述：@param title @param showBtn =
	 * true:显示左侧返回钮
	 */
	public void setCustomTitle(String title, boolean showBtn) {
		((TextView) activity.findViewById(R.id.activityTitle)).setText(title);
		// INVISIBLE hides the button but keeps its layout space, while GONE removes it from the
		// layout.
		activity.findViewById(R.id.activityBackBtn).setVisibility(
				showBtn ? View.VISIBLE : View.INVISIBLE);
		// In this overload the right button is GONE, so setHeaderAction below attaches nothing to
		// it.
		activity.findViewById(R.id.rightBtn).setVisibility(View.GONE);
		setHeaderAction();
	}

	/**
	 * 
	 * 功能描述：设置标题及显示左右按钮 参数描述：@param title @param showBtn =
	 * true:显示左侧返回钮 @param rightTitle
	 */
	public void setCustomTitle(String title, boolean showBtn, String rightTitle) {
		((TextView) activity.findViewById(R.id.activityTitle)).setText(title);
		((Button) activity.findViewById(R.id.rightBtn)).setText(rightTitle);
		activity.findViewById(R.id.rightBtn).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.activityBackBtn).setVisibility(
				showBtn ? View.VISIBLE : View.INVISIBLE);
		setHeaderAction();
	}

	/**
	 * 功能描述：设置动作
	 */
	public void setHeaderAction() {
		View backView = activity.findViewById(R.id.activityBackBtn);
		View rightView = activity.findViewById(R.id.rightBtn);

		View.OnClickListener headerActionListener = new View.OnClickListener() {
			public void onClick(View btn) {
				switch (btn.getId()) {
				case R.id.activityBackBtn:
					activity.finish();
					break;
				case R.id.rightBtn:
					// With no listener set, a right click does nothing.
					if (rightListener != null)
						rightListener.onClick();
					break;
				default:

				}
			}
		};

		// Visibility is checked now, so this must run after the visibility changes made by the
		// title setters.
		if (backView.getVisibility() == View.VISIBLE)
			backView.setOnClickListener(headerActionListener);
		if (rightView.getVisibility() == View.VISIBLE)
			rightView.setOnClickListener(headerActionListener);
	}

	public HeaderListener getRightListener() {
		return rightListener;
	}

	public void setRightListener(HeaderListener rightListener) {
		this.rightListener = rightListener;
	}

	private HeaderListener rightListener;
}
