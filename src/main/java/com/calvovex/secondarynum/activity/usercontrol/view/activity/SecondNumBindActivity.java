/*
 * Shows the second numbers the server offers, lets the user pick one, and binds it to the current
 * account. onCreate builds the views, then loads the user, opens the intro page, shows a tip and
 * starts GetNumberTask. That task fills numList on a worker thread and then builds the adapter on
 * the UI thread. The bind button reads the adapter's selected position and runs BindNumberTask
 * with that number. That task turns the server's result code into a toast, a recharge dialog or
 * closing the screen. numList and adapter are shared between the tasks and the click handlers and
 * stay null until the fetch succeeds.
 */
package com.calvovex.secondarynum.activity.usercontrol.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.PayChannelChoose;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.nummanagement.view.activity.SecondNumTypeChooseActivity;
import com.calvovex.secondarynum.activity.nummanagement.view.adapter.NumberBindListAdapter;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.pririra.android.common.view.task.ProgressTask;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 智能绑定的第二个号码activity
 * 
 */
public class SecondNumBindActivity extends BaseActivity {

	private List<String> numList;
	private UserManager userManager;
	private SecUser user;

	public NumberBindListAdapter adapter;
	private Button bindBtn;
	private Button choosenumBtn;
	private ListView secondnumLv;
	private WebView aboutSecondWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because initData and GetNumberTask use the WebView and ListView
		// it looks up.
		initView();
		initData();
	}

	private void initView() {
		setContentView(R.layout.usercontrol_secondnumbind);

		setCustomTitle(SecondNumBindActivity.this.getTitle().toString(), true);

		choosenumBtn = (Button) findViewById(R.id.usercontrol_secondnumbind_btn_choosenum);
		choosenumBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This only launches the chooser; no result comes back to this screen.
				startActivity(new Intent(SecondNumBindActivity.this,
						SecondNumTypeChooseActivity.class));
			}
		});

		secondnumLv = (ListView) findViewById(R.id.usercontrol_secondnumbind_lv_secondnum);
		secondnumLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The selection lives in the adapter, and the redraw is what shows the new
				// highlight.
				adapter.setSelectedPosition(arg2);
				adapter.notifyDataSetChanged();
			}
		});
		bindBtn = (Button) findViewById(R.id.usercontrol_secondnumbind_btn_bind);
		bindBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// the list may not have loaded yet, or loading may have failed
				if (adapter == null || numList == null) {
					return;
				}

            int position=adapter.getSelectedPosition();
				
				// An empty list makes the tap do nothing, so no bind task starts.
				if(numList.size()>0){
					// The selected position indexes numList directly, so the adapter and numList
					// must hold the same order.
					String secondnum=numList.get(position);
					BindNumberTask bindNumberTask = new BindNumberTask(
							SecondNumBindActivity.this,secondnum);
					bindNumberTask.execute(user);
				}
			}
		});

		aboutSecondWebView = (WebView) findViewById(R.id.usercontrol_secondnumbind_wv_aboutsecond);
		// With LOAD_NO_CACHE the intro page is always fetched over the network rather than from
		// the WebView cache.
		aboutSecondWebView.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
	}

	private void initData() {
		userManager = new UserManager(this);
		user = userManager.getUserNow();

		aboutSecondWebView.loadUrl(InterfaceConfig.WEBSITE_BASE
				+ "clientpages/introduction.html");
		// The tip dialog has no listener and appears every time this screen is created.
		UiUtils.showConfirmWidthSingleButton(this,
				R.string.secondnumbind_tip,
				R.string.secondnumbind_title, null);

		GetNumberTask numberTask = new GetNumberTask();
		// Runs after user is loaded, because the task passes it to the server call.
		numberTask.execute(user);

	}

	private class BindNumberTask extends ProgressTask<SecUser, String, String> {

		/**
		 * The number is fixed when the task is built, so later list taps do not change what this
		 * run binds.
		 */
		private String number;

		public BindNumberTask(Context context,String number) {
			super(context);
			this.number=number;
		}

		@Override
		protected String doInBackground(SecUser... arg0) {

			// The user info refresh runs after the bind, on the same worker thread. Its return
			// value is not used here, and only the bind result reaches onPostExecute.
			String result=userManager.bindSecondNum(arg0[0],number);
			userManager.getUserInfo(userManager.getUserNow());
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A null result is treated as a network failure. Any other unmatched code, for example
			// "0", gives the plain failure toast.
			if (result!=null) {
				if (result.equals("1")) {
					
					Toast.makeText(SecondNumBindActivity.this, "绑定成功",Toast.LENGTH_SHORT).show();
					// The analytics event is sent only on success, and finish then returns to the
					// previous screen.
					MobclickAgent.onEvent(SecondNumBindActivity.this,							"quickchoosenumber");
					SecondNumBindActivity.this.finish();
				} else if (result.equals("-6")) {
					
					// The dialog offers only a recharge button that opens the payment chooser; the
					// screen stays open behind it.
					AlertDialog dialog = 
							new AlertDialog.Builder(SecondNumBindActivity.this).setMessage("您的第二号码余额不足,请充值.").setNegativeButton("充值",new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															// 充值按钮
															Intent intent = new Intent(SecondNumBindActivity.this,PayChannelChoose.class);
															startActivity(intent);

														}
													}).create();
					// Touches outside the dialog do not close it, so the user must press the
					// button or go back.
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}else if(result.equals("-4")){
					Toast.makeText(SecondNumBindActivity.this, "您已预留过号码，请先取消已预留的号码再进行绑定！",
							Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(SecondNumBindActivity.this, "绑定失败,",Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(SecondNumBindActivity.this, "绑定失败,请检查您的网络链接.",Toast.LENGTH_SHORT).show();
			}
		}

	}

	
	private class GetNumberTask extends AsyncTask<SecUser, String, String> {

		@Override
		protected String doInBackground(SecUser... arg0) {
			// numList is written on the worker thread and read in onPostExecute on the UI thread.
			// The returned result is always null and is not used.
			numList = userManager.getSecondNumberAvailabe(arg0[0]);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// If the fetch returned null, no adapter is set, and the bind button keeps returning
			// early.
			if(numList!=null){
				adapter = new NumberBindListAdapter(numList,SecondNumBindActivity.this);
				secondnumLv.setAdapter(adapter);
			}
		}

	}

}
