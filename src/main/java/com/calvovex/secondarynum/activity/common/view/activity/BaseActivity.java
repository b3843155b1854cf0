/*
 * Base Activity for screens that share one header layout. It removes the window title, sets a
 * window animation, and calls UserManager.CreateInstance with itself on every start. The title
 * setters write the activityTitle text and show or hide header views by ID, and most then call
 * setHeaderAction, which sends back clicks to goBack and right-button clicks to doRight.
 * Subclasses override goBack, doRight and doHeaderCheck to change what the header does. Each
 * setter expects every view ID it touches to exist in the current layout, because findViewById
 * results are used without null checks.
 */
package com.calvovex.secondarynum.activity.common.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvovex.meeting.commons.NavigationSwitcher;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, so subclasses should call
		// setContentView only after super.onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setWindowAnimations(R.anim.win_show);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs in onStart, not onCreate, so it repeats each time the screen becomes visible
		// again.
		UserManager.CreateInstance(BaseActivity.this);
	}
	/**
	 * 功能描述：设置标题及显示左右按钮 参数描述：@param title @param showBtn = true:显示左侧返回钮
	 */
	public void setCustomTitle(String title, boolean showBtn) {
		((TextView) findViewById(R.id.activityTitle)).setText(title);
		// INVISIBLE keeps the back button's layout space when it is hidden.
		findViewById(R.id.activityBackBtn).setVisibility(
				showBtn ? View.VISIBLE : View.INVISIBLE);
		setHeaderAction();
	}
	
	
	/**
	 * 功能描述：绑定旧版底部导航栏，navId为当前页的导航项
	 */
	public void bindNav(int navId) {
		// Hands this Activity and the current page's nav item ID to NavigationSwitcher.
		NavigationSwitcher.switchNav(this, navId);
	}

	/**
	 * 功能描述：设置标题及显示左右按钮 参数描述：@param title @param showBtn = true:显示找回登录按钮
	 */
	public void setReLoginTitle(String title, boolean showBtn) {
		((TextView) findViewById(R.id.activityTitle)).setText(title);
		// Toggles the retriever_login view instead of the back button; setHeaderAction still wires
		// only the back and right buttons.
		findViewById(R.id.retriever_login).setVisibility(
				showBtn ? View.VISIBLE : View.INVISIBLE);
		setHeaderAction();
	}
	
	/**
	 * 功能描述：设置标题及显示左右按钮 参数描述：@param title @param showBtn = true:显示左侧返回钮
	 */
	public void setRetTitle(String title, boolean showBtn) {
		((TextView) findViewById(R.id.activityTitle)).setText(title);
		findViewById(R.id.activityBackBtn).setVisibility(
				showBtn ? View.VISIBLE : View.INVISIBLE);
		setHeaderAction();
	}
	
	
	/**
	 * 功能描述：设置标题及显示左右按钮 参数描述：@param title @param showBtn = true:显示免费注册按钮
	 */
	public void setLoginTitle(String title, boolean showBtn) {
		((TextView) findViewById(R.id.activityTitle)).setText(title);
		findViewById(R.id.registfree).setVisibility(
				showBtn ? View.VISIBLE : View.INVISIBLE);
		setHeaderAction();
	}
	
	
	/**
	 * 功能描述：设置标题及添加组的按钮 参数描述：@param title @param showBtn = true:显示添加组按钮
	 */
	public void setTitle(String title, boolean showBtn) {
		((TextView) findViewById(R.id.activityTitle)).setText(title);
		// Both group views follow showBtn together, and unlike most setters this one does not call
		// setHeaderAction.
		findViewById(R.id.addnewgroup).setVisibility(
				showBtn ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.newgroup).setVisibility(
				showBtn ? View.VISIBLE : View.INVISIBLE);
	}
	
	
	/**
	 * 功能描述：设置标题及显示左右按钮 参数描述：@param title @param showBtn =
	 * true:显示左侧返回钮 @param iconId 右侧按钮背景
	 */
	public void setCustomTitle(String title, boolean showBtn, int iconId) {
		((TextView) findViewById(R.id.activityTitle)).setText(title);
		((Button) findViewById(R.id.rightBtn)).setBackgroundResource(iconId);
		findViewById(R.id.rightBtn).setVisibility(View.VISIBLE);
		findViewById(R.id.activityBackBtn).setVisibility(
				showBtn ? View.VISIBLE : View.INVISIBLE);
		setHeaderAction();
	}

	/**
	 * 功能描述：设置标题及显示左右按钮 参数描述：@param title @param showBtn =
	 * true:显示左侧返回钮 @param rightTitle 右侧按钮文字
	 */
	public void setCustomTitle(String title, boolean showBtn, String rightTitle) {
		((TextView) findViewById(R.id.activityTitle)).setText(title);
		((Button) findViewById(R.id.rightBtn)).setText(rightTitle);
		findViewById(R.id.rightBtn).setVisibility(View.VISIBLE);
		// Whenever this overload shows the right button with text, the add-group view is removed
		// from the layout.
		findViewById(R.id.addnewgroup).setVisibility(View.GONE);
		findViewById(R.id.activityBackBtn).setVisibility(
				showBtn ? View.VISIBLE : View.INVISIBLE);
		setHeaderAction();
	}
	
	
	/**
	 * 功能描述：设置标题及显示左右按钮 参数描述：@param title @param showBtn = true:显示左侧返回钮及右侧按钮
	 */
	public void setMoreTitle(String title, boolean showBtn) {
		((TextView) findViewById(R.id.activityTitle)).setText(title);
		findViewById(R.id.rightBtn).setVisibility(View.VISIBLE);
		findViewById(R.id.addnewgroup).setVisibility(View.GONE);
		findViewById(R.id.activityBackBtn).setVisibility(
				showBtn ? View.VISIBLE : View.INVISIBLE);
		// This overrides the VISIBLE set above, so both buttons end up following showBtn; when it
		// is false, neither button gets a click handler.
		findViewById(R.id.rightBtn).setVisibility(
				showBtn ? View.VISIBLE : View.INVISIBLE);
		setHeaderAction();
	}
	
	
	/**
	 * 功能描述：设置标题及显示左侧按钮 参数描述：@param title @param showBtn = true:显示左侧返回钮 @param leftTitle 左侧按钮文字
	 */
	public void setSMSTitle(String title, boolean showBtn,String leftTitle) {
		((TextView) findViewById(R.id.activityTitle)).setText(title);
		((Button) findViewById(R.id.activityBackBtn)).setText(leftTitle);
		// Puts leftTitle on the back button, but its click is still routed to goBack.
		findViewById(R.id.activityBackBtn).setVisibility(
				showBtn ? View.VISIBLE : View.INVISIBLE);
		setHeaderAction();
	}
	
	/**
	 * 功能描述：设置标题及显示右侧按钮 参数描述：@param title @param showBtn @param rightTitle 右侧按钮文字
	 */
	public void setMessageTitle(String title, boolean showBtn, String rightTitle) {
		((TextView) findViewById(R.id.activityTitle)).setText(title);
		((Button) findViewById(R.id.rightBtn)).setText(rightTitle);
		// Back-button visibility is left as the layout or an earlier call set it, and
		// setHeaderAction wires that button only if it is visible at that moment.
		findViewById(R.id.rightBtn).setVisibility(View.VISIBLE);
		findViewById(R.id.addnewgroup).setVisibility(View.GONE);
		setHeaderAction();
	}
	
	/**
	 * Same as the String overload but takes a string resource ID for the title.
	 */
	public void setCustomTitle(int resId, boolean showBtn) {
		((TextView) findViewById(R.id.activityTitle)).setText(resId);
		findViewById(R.id.activityBackBtn).setVisibility(
				showBtn ? View.VISIBLE : View.INVISIBLE);
		setHeaderAction();
	}

	/**
	 * 功能描述：设置标题及返回按钮 参数描述：@param exist =
	 * true:显示左侧返回钮 描述 ：标题显示Title
	 */
	public void setDefaultTitleWithBack(boolean exist) {
		// getTitle supplies the Activity's own title, for example its manifest label.
		setCustomTitle(getTitle().toString(), exist);
	}
	
	/**
	 * 功能描述：设置标题及添加组的按钮
	 */
	public void setTitleWithBack(boolean exist) {
		setTitle(getTitle().toString(), exist);
	}
	
	
	
    /**
     * 功能描述：设置头右侧上的按钮显示
     * @param exist
     * @param resId
     */
	public void showRightBtn(boolean exist, int resId) {
		// Showing the button swaps its background and rewires the handlers; hiding it uses GONE
		// and leaves its old listener attached.
		if (exist) {
			findViewById(R.id.rightBtn).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.rightBtn)).setBackgroundResource(resId);
			setHeaderAction();
		} else {
			findViewById(R.id.rightBtn).setVisibility(View.GONE);
		}
	}

	/**
	 * 功能描述：设置头右侧上的选择
	 * @param showCheck
	 */
	public void showRightCheck(boolean showCheck) {
		// The click listener below is set in both branches, and each click passes the box to
		// doHeaderCheck.
		final CheckBox headCheck = (CheckBox) findViewById(R.id.rightCheck);
		if (showCheck) {
			findViewById(R.id.rightCheck).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rightBtn).setVisibility(View.GONE);
		}
		headCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doHeaderCheck(headCheck);
			}
		});
	}

	/**
	 * 功能描述：头选择
	 * @param headCheck
	 */
	public void doHeaderCheck(CheckBox headCheck) {

	}

	/**
	 * 功能描述：是否返回到上一页
	 * 
	 * @return
	 */
	public boolean goBack() {
		// By default this just finishes the Activity; the header click handler ignores the
		// returned boolean.
		finish();
		return true;
	}

	/**
	 * 
	 * 功能描述：处理头右侧的按钮动作
	 */
	public void doRight() {

	}

	/**
	 * 功能描述：设置头动作
	 */
	public void setHeaderAction() {
		// One listener serves both buttons and picks the action from the clicked view's ID.
		View backView = findViewById(R.id.activityBackBtn);
		View rightView = findViewById(R.id.rightBtn);

		View.OnClickListener headerActionListener = new View.OnClickListener() {
			public void onClick(View btn) {
				switch (btn.getId()) {
				case R.id.activityBackBtn:
					goBack();
					break;
				case R.id.rightBtn:
					doRight();
					break;
				default:

				}
			}
		};

		// Only buttons visible right now get the handler, so a button shown later keeps whatever
		// listener it had before.
		if (backView.getVisibility() == View.VISIBLE)
			backView.setOnClickListener(headerActionListener);
		if (rightView.getVisibility() == View.VISIBLE)
			rightView.setOnClickListener(headerActionListener);

	}
}
