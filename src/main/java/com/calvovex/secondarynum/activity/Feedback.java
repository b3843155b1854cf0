/*
 * Screen where a logged-in user submits feedback text. A tap on submit checks the login binding,
 * network and text length, then posts the text from a background thread. The result is reported
 * back on the UI thread, and the screen closes only when the server answers with code "0".
 */
package com.calvovex.secondarynum.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calvovex.meeting.commons.NetworkUtils;
import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.meeting.server.HttpUtils;
import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.pririra.android.util.HttpClientHelper;

/**
 * 问题反馈界面
 * 
 */
public class Feedback extends BaseActivity implements View.OnClickListener
{
	/**
	 * Created in onCreate, so it is set before any click reaches onClick.
	 */
	private UserManager userManager;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 初始化界面
		setContentView(R.layout.feedback_layout);
		// 设置顶部状态条
		setCustomTitle(getTitle().toString(), true);
		
		userManager = new UserManager(this);
		
		// 添加点击事件处理
		Button feedbackBut = (Button) findViewById(R.id.submit);
		feedbackBut.setOnClickListener(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.submit:
			/* 检测用户是否登录保存过绑定关系 */
			if (userManager.checkUserLoginBind("feedback"))
			{
				// The text is trimmed first, so spaces at either end do not count toward the
				// length limit.
				String content = ((EditText) findViewById(R.id.feedbackContent))
						.getText().toString().trim();
				if (!NetworkUtils.checkNetwork())
				{
					UiUtils.showToast(this,
							R.string.serverNotReachMsg);
					return;
				}
				// Both limits are inclusive: "  hi  " trims to 2 characters and only shows the
				// length toast, while exactly 5 or 2000 characters are sent.
				if (content.length() >= 5 && content.length() <= 2000)
				{
					// The HTTP call runs off the main thread because Android does not allow
					// network access there.
					new Thread()
					{
						public void run()
						{
							String result = feedback(content);
							// Only a body equal to "0" counts as success; every other value shows
							// the failure toast.
							final String rsCode =  HttpUtils.getResultBody(result);
							// Toasts and finish must run on the UI thread, so the result is handed
							// back here.
							runOnUiThread(new Runnable()
							{
								public void run()
								{
									if("0".equals(rsCode))
									{
										UiUtils.showToast(Feedback.this,
												R.string.thankFeedbackMsg);
										// The screen closes only on success, so after a failure
										// the typed text stays for another try.
										finish();
									}
									else
									{
										UiUtils.showToast(Feedback.this, "发送失败");
									}
								}
							});
						}
					}.start();
				}
				else
				{
					UiUtils.showToast(this, R.string.lengthOutofBounds);
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 提交用户反馈
	 * @param content 内容
	 * @return 响应主体
	 */
	public String feedback(String content)
	{
		HttpClientHelper httpClient = new HttpClientHelper();
		UserManager userManager = new UserManager(Feedback.this);
		SecUser userNow = userManager.getUserNow();
		// With no current user, the request is still sent, just without hostNumber and password.
		if (userNow != null)
		{
			httpClient.addParam("hostNumber", userNow.getAlias());
			httpClient.addParam("password ", userNow.getPassword());
		}
		httpClient.addParam("action", "adviceUpload");
		httpClient.addParam("opinion", content);
		httpClient.addParam("clientType", "android");
		httpClient.addParam("clientVersion", userManager.getVersion());
		// The response is returned as is; onClick pulls the result code out of it.
		String ret = httpClient.readHtml(InterfaceConfig.SERVER_BASE
				+ "userctrl");
		return ret;
	}
}
