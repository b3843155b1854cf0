/*
 * Shows one stored reservation call read-only. initData reads the ReservedDial bean saved in
 * preferences under "reservedDial", fills in the topic and SMS checkbox, binds its participants to
 * a non-editable ReservedPartAdapter and writes out the appointment date and time. The
 * reservedDial field is the state every later step shares. The delete button runs
 * DeleteReservedTask, which removes the dial through ReservedDialManager off the UI thread and
 * closes the screen on success. The right title action, shown only when the "editable" extra is
 * true, saves the dial back to preferences and hands over to the edit screen.
 */
package com.calvovex.secondarynum.activity.reserveddial.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.module.SimpleResult;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.reserveddial.controller.ReservedDialManager;
import com.calvovex.secondarynum.activity.reserveddial.module.ReservedDial;
import com.calvovex.secondarynum.activity.reserveddial.view.adapter.ReservedPartAdapter;
import com.calvovex.util.PreferenceUtil;
import com.calvovex.util.VersionUtil;
import com.pririra.android.common.view.task.ProgressTask;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ReservedDialReviewActivity extends BaseActivity implements View.OnClickListener {

	private TextView topicTv;
	private ListView reservedpartsLv;
	private View reserveddialDateVi;
	private TextView reserveddialDateTv;
	private View reserveddialTimeVi;
	private TextView reserveddialTimeTv;
	private CheckBox sendSmsCb;
	private Button deleteBtn;
	
	private ReservedDialManager manager;
	private ReservedPartAdapter reservedPartAdapter;
	
	private ReservedDial reservedDial;//当前选中的要显示细节的预约呼叫
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, since initData writes into the views it looks up.
		this.initView();
		this.initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this, "YOUR_UMENG_APP_KEY",VersionUtil.getChannelId(this));
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	private void initView(){
		this.setContentView(R.layout.reserveddial_dialreview);
		// A missing extra defaults to false, so the title is then set without the 编辑 action.
		boolean editable = this.getIntent().getBooleanExtra("editable", false);
		if(editable){
			this.setCustomTitle("预约详情", true,"编辑");
		}else{
			this.setCustomTitle("预约详情", true);
		}
		topicTv = (TextView) this.findViewById(R.id.reserveddial_dialreview_tv_topic);
		reservedpartsLv = (ListView) this.findViewById(R.id.reserveddial_dialreview_lv_reservedparts);
		reserveddialDateTv = (TextView) this.findViewById(R.id.reserveddial_dialreview_tv_date);
		reserveddialTimeTv = (TextView) this.findViewById(R.id.reserveddial_dialreview_tv_time);
		sendSmsCb = (CheckBox) this.findViewById(R.id.reserveddial_dialreview_cb_sendsms);
		reserveddialDateVi = this.findViewById(R.id.reserveddial_dialreview_vi_date);
		reserveddialDateVi.setOnClickListener(this);
		reserveddialTimeVi = this.findViewById(R.id.reserveddial_dialreview_vi_time);
		reserveddialTimeVi.setOnClickListener(this);
		deleteBtn = (Button) this.findViewById(R.id.reserveddial_dialreview_btn_delete);
		deleteBtn.setOnClickListener(this);
	}
	
	private void initData(){
		manager = new ReservedDialManager();
		PreferenceUtil preference = new PreferenceUtil(this);
		// Assumes a bean was stored under this key before the screen opened; every later step
		// dereferences reservedDial without a null check.
		reservedDial = preference.getBean("reservedDial", ReservedDial.class);
		this.loadReservedDial(reservedDial);
		// Built after reservedDial is loaded because it takes the dial's own parts list, and false
		// hides the per-row delete buttons. It must exist before showData, which calls
		// notifyDataSetChanged on it.
		reservedPartAdapter = new ReservedPartAdapter(this, reservedDial.getReservedParts(), false);
		reservedpartsLv.setAdapter(reservedPartAdapter);
		this.showData();
	}
	
	private void loadReservedDial(ReservedDial reservedDial){
		topicTv.setText(reservedDial.getTopic());
		// Any non-zero smsRemind value counts as checked.
		if(reservedDial.getSmsRemind() == 0){
			sendSmsCb.setChecked(false);
		}else{
			sendSmsCb.setChecked(true);
		}
	}
	
	private void showData(){
		Date time = reservedDial.getAppointTime();
		Calendar calendar = new GregorianCalendar();
	    calendar.setTime(time);
	    // The "00" pattern pads to at least two digits, so hour 9 and minute 5 give "09:05", while
	    // the year keeps all its digits. Calendar.MONTH is zero-based, so a stored 2 is shown as
	    // "03".
	    DecimalFormat df=new DecimalFormat("00");
	    String hourStr = df.format(calendar.get(Calendar.HOUR_OF_DAY));
	    String minuteStr = df.format(calendar.get(Calendar.MINUTE));
	    String yearStr = df.format(calendar.get(Calendar.YEAR));
	    String monthStr = df.format(calendar.get(Calendar.MONTH)+1);
	    String dayStr = df.format(calendar.get(Calendar.DAY_OF_MONTH));
		reserveddialDateTv.setText(yearStr+"-"+monthStr+"-"+dayStr);
		reserveddialTimeTv.setText(hourStr+":"+minuteStr);
		reservedPartAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.reserveddial_dialreview_btn_delete:
			DeleteReservedTask task = new DeleteReservedTask(this);
			task.execute();
			break;
		default:
			break;
		}
	}

	@Override
	public void doRight() {
		super.doRight();
		Intent intent = new Intent(this,ReservedDialEditActivity.class);
		intent.putExtra("method", "update");
		PreferenceUtil preference = new PreferenceUtil(this);
		// Re-saves the current dial under the same key initData read from before the edit screen
		// starts; finish() then drops this screen, so going back does not return to the old
		// review.
		preference.setBeanPreference("reservedDial", reservedDial);
		// 编辑页完成后把结果交给列表页，列表随之刷新
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}

	private class DeleteReservedTask extends ProgressTask<Long, String, SimpleResult> {

		public DeleteReservedTask(Context context) {
			super(context);
		}

		@Override
		protected SimpleResult doInBackground(Long... params) {
			// Runs on the worker thread and deletes by the reserved id of the dial on screen.
			return manager.removeReservedDials(reservedDial.getReservedId());
		}
		
		@Override
		protected void onPostExecute(SimpleResult result) {
			// A null result is reported as a network failure and a non-zero result code shows the
			// result's own description. Only code 0 counts as success and closes the screen, and
			// super.onPostExecute runs in all three cases.
			if (result == null) {
				Toast.makeText(ReservedDialReviewActivity.this, 
						"获取失败,请检查网络.", Toast.LENGTH_SHORT).show();
			} else if (result.getResultCode() != 0) {
				Toast.makeText(ReservedDialReviewActivity.this,
						result.getResultDescription(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ReservedDialReviewActivity.this,
						"删除成功", Toast.LENGTH_SHORT).show();
				ReservedDialReviewActivity.this.finish();
			}
			super.onPostExecute(result);
		}
	}
}
