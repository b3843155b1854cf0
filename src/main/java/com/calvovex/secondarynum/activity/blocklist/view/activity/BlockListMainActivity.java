package com.calvovex.secondarynum.activity.blocklist.view.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.blocklist.controller.BlockManager;
import com.calvovex.secondarynum.activity.blocklist.module.BlockSettings;
import com.calvovex.secondarynum.activity.common.controller.LongTimeHandler;
import com.pririra.android.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 免打扰设置：从服务器读出拦截开关及起止时间，修改后保存到服务器。
 */
public class BlockListMainActivity extends Activity implements View.OnClickListener {
	private static final int ACTION_LOAD = 1;
	private static final int ACTION_SAVE = 2;
	private CheckBox enableCb;
	private TextView startTimeTv;
	private TextView endTimeTv;
	private View saveBtn;
	/** 服务器上的设置，读取失败时为null */
	private BlockSettings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blocklist_main);
		enableCb = (CheckBox) findViewById(R.id.blocklist_settings_cb_enable);
		startTimeTv = (TextView) findViewById(R.id.blocklist_settings_tv_starttime);
		endTimeTv = (TextView) findViewById(R.id.blocklist_settings_tv_endtime);
		saveBtn = findViewById(R.id.blocklist_settings_btn_save);
		startTimeTv.setOnClickListener(this);
		endTimeTv.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		findViewById(R.id.blocklist_main_iv_return).setOnClickListener(this);
		// Loads the settings on open. The save button is enabled only after a load succeeds.
		longTimeHandler.longTimeHandle(this, "正在读取设置", ACTION_LOAD);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blocklist_main_iv_return:
			finish();
			break;
		case R.id.blocklist_settings_tv_starttime:
		case R.id.blocklist_settings_tv_endtime:
			// The time pickers open only once the settings have loaded.
			if (settings != null)
				pickTime(v.getId() == R.id.blocklist_settings_tv_starttime);
			break;
		case R.id.blocklist_settings_btn_save:
			// The checkbox is copied in just before saving. The times were already set by the
			// pickers.
			settings.setEnable(enableCb.isChecked());
			longTimeHandler.longTimeHandle(this, "正在保存设置", ACTION_SAVE);
			break;
		}
	}

	private void pickTime(final boolean start) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(start ? settings.getStartTime() : settings.getEndTime());
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Rebuilds the time from hour and minute, e.g. 9 and 5 give the text "9:5".
				Date time = DateUtil.dateParse(hourOfDay + ":" + minute, "HH:mm");
				if (start)
					settings.setStartTime(time);
				else
					settings.setEndTime(time);
				showTimes();
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
	}

	private void showTimes() {
		startTimeTv.setText(DateUtil.dateFormat(settings.getStartTime(), "HH:mm"));
		endTimeTv.setText(DateUtil.dateFormat(settings.getEndTime(), "HH:mm"));
	}

	private LongTimeHandler longTimeHandler = new LongTimeHandler() {
		@Override
		protected Message longTimeHandleDoing(int tag) {
			Message msg = new Message();
			if (tag == ACTION_LOAD)
				msg.obj = BlockManager.getInstance().getSettings();
			else
				msg.obj = BlockManager.getInstance().setSettings(settings);
			return msg;
		}

		@Override
		protected void onLongTimeHandleDone(Message msg, int tag) {
			if (tag == ACTION_LOAD) {
				// msg.obj is a BlockSettings, or null on failure, for a load. For a save it is a
				// Boolean.
				settings = (BlockSettings) msg.obj;
				// On failure settings stays null, so the time fields do nothing and save stays
				// disabled.
				if (settings == null) {
					Toast.makeText(BlockListMainActivity.this, "网络连接失败,请检查网络.", Toast.LENGTH_SHORT).show();
					return;
				}
				enableCb.setChecked(settings.isEnable());
				showTimes();
				saveBtn.setEnabled(true);
			} else {
				Toast.makeText(BlockListMainActivity.this, (Boolean) msg.obj ? "设置成功" : "设置失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}
