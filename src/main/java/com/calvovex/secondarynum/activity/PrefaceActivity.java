/*
 * Splash activity that shows a tip, starts the SDK, and then runs startup work on a background
 * thread. That work sets up the user manager and server settings, starts the payment service, push
 * and contact data, and then launches a second thread to enter the software. When the first thread
 * is done it posts an empty message to InitHandler, which runs on the main thread. The handler
 * opens the guide on first launch or the main screen otherwise, then finishes the splash.
 * UserManager.CreateInstance runs before either thread calls getInstance, because EnterThread is
 * started only after creation.
 */
package com.calvovex.secondarynum.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calvovex.secondarynum.activity.dial.controller.ContactManager;
import com.calvovex.secondarynum.activity.main.view.activity.MainActivity;
import com.calvovex.secondarynum.activity.payment.service.ChinaMobilePayService;
import com.calvovex.secondarynum.activity.preface.manager.PrefaceManager;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.userguide.view.activity.UserGuideActivity;
import com.calvovex.secondarynum.activity.ym.os.SdkHelper;
import com.calvovex.secondarynum.activity.ym.SdkManager;
import com.pririra.android.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

public class PrefaceActivity extends Activity
{
	public Context context;
	private TextView tipTv;
	private InitHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	
	private void initData()
	{
		context = this;
		// 初始化SDK
		SdkManager.getInstance(context).init("YOUR_APP_ID", "YOUR_APP_SECRET", false);
		// 启动SDK服务
		SdkHelper.getInstance(this).activate();
		
		// Created on the main thread before the worker starts, so the worker has a non-null
		// handler and handleMessage runs on the main thread.
		handler = new InitHandler();
		InitThreat init = new InitThreat();
		init.start();
	}
	/**
	 *判断是否为第一次打开该程序
	 * 
	 * @return 是否为第一次打开
	 */    
	private boolean isFirst()
	{
		 PreferenceUtil preferenceUtil = new PreferenceUtil(this);
		 // The flag is read and then set to false at once, so this returns true on the very first
		 // call ever and false afterwards.
		 Boolean isFirst = preferenceUtil.getBoolean("isFirst", true);
		 preferenceUtil.setPreference("isFirst", false);
		 return isFirst;
	}
	
	private void initView()
	{
		// 设置没有标题
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.preface_layout);
		tipTv = (TextView) findViewById(R.id.preface_tv_tip);
		tipTv.setText(PrefaceManager.getTip());
	}
	
	private class InitThreat extends Thread
	{
		@Override
		public void run()
		{
			// 创建单例用户管理类
			UserManager.CreateInstance(context);
			// getInstance is valid only after CreateInstance on the line above.
			UserManager userManager = UserManager.getInstance();
			// 初始化服务信息
			userManager.setServerSettings();
			MobclickAgent.onError(context);
			// 启动支付服务
			startService(new Intent(context, ChinaMobilePayService.class));
			// 启动极光推送
			startJpush();
			// 初始化数据
			ContactManager.init(PrefaceActivity.this);		
			EnterThread t = new EnterThread();
			t.start();
			
			String shareContent = userManager.getSharedContent(); 
			// An empty shared text is not stored, so an earlier saved value is kept.
			if(!shareContent.equals(""))
			{
				new PreferenceUtil(PrefaceActivity.this).setPreference("share_text", shareContent);
			}
			// The message carries no data; its arrival alone signals that startup has finished.
			Message msg = new Message();
			handler.sendMessage(msg);
		}
		/**
		 * 启动极光推送
		 */
		private void startJpush()
		{
			// 设置开启日志,发布时请关闭日志
			JPushInterface.setDebugMode(true);
			// Initialised with the application object rather than the activity.
			JPushInterface.init(getApplication());
		}
	}
	
	private class EnterThread extends Thread
	{
		@Override
		public void run()
		{
			super.run();
			UserManager userManager = UserManager.getInstance();
			userManager.enterSoftware();
		}
	}
	
	@SuppressLint("HandlerLeak")
	private class InitHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			// 如果是第一次使用则跳到引导界面
			if (isFirst())
			{
				Intent guideIntent = new Intent(context, UserGuideActivity.class);
				guideIntent.putExtra("from", 1);
				startActivity(guideIntent);
			}
			else
			{	
				// 跳到主界面
				Intent mainIntent = new Intent(context, MainActivity.class);
				startActivity(mainIntent);	
			}		
			// 实现过渡动画
			overridePendingTransition(0, 0);
			// Finishing removes the splash so back does not return to it.
			finish();
			super.handleMessage(msg);
		}
	}
}
