package com.calvovex.secondarynum.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.calvovex.meeting.commons.UserInfo;
import com.calvovex.meeting.conference.ConferenceControl;
import com.calvovex.meeting.widgets.ConferenceHisAdapter;
import com.calvovex.secondarynum.activity.common.controller.LongTimeHandler;

import java.util.List;

/**
 * 通话记录（"historyList"页）：从服务器读出当前用户的通话记录，点一项回拨该号码。
 */
public class ConferenceHistoryActivity extends Activity {
	private ConferenceHisAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conference_his_layout);
		ListView listView = (ListView) findViewById(R.id.conference_his_list);
		adapter = new ConferenceHisAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ConferenceHisAdapter.HisItemClickListener());
		longTimeHandler.longTimeHandle(this, "请稍候", 0);
	}

	private LongTimeHandler longTimeHandler = new LongTimeHandler() {
		@Override
		protected Message longTimeHandleDoing(int tag) {
			Message msg = new Message();
			msg.obj = new ConferenceControl().queryHistory(UserInfo.getInstance(ConferenceHistoryActivity.this));
			return msg;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onLongTimeHandleDone(Message msg, int tag) {
			List<String> history = (List<String>) msg.obj;
			adapter.setHistoryInfo(history);
			findViewById(R.id.conference_his_tv_empty).setVisibility(history.isEmpty() ? View.VISIBLE : View.GONE);
		}
	};
}
