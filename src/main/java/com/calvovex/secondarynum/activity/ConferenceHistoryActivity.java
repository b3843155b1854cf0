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

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录（"historyList"页）：从服务器读出当前用户的通话记录，点一项回拨该号码。
 * 删除：第一次点显示勾选框，勾选后再点从服务器删除所勾选的记录并重新读出。
 */
public class ConferenceHistoryActivity extends Activity {
	private ConferenceHisAdapter adapter;
	private String[] removeIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conference_his_layout);
		ListView listView = (ListView) findViewById(R.id.conference_his_list);
		adapter = new ConferenceHisAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ConferenceHisAdapter.HisItemClickListener());
		// Tag 0 only reads the history; tag 1 first deletes removeIds and then reads.
		longTimeHandler.longTimeHandle(this, "请稍候", 0);
		findViewById(R.id.conference_his_btn_remove).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<Integer> checked = adapter.getCheckedIds();
				// This single button does two things. When the list is not checkable, it shows the
				// boxes; when it is checkable and something is checked, it deletes. Either way the
				// mode flips afterwards.
				if (adapter.isCheckable() && !checked.isEmpty()) {
					// a record is type|phone|begin|duration|id
					removeIds = new String[checked.size()];
					for (int i = 0; i < removeIds.length; i++) {
						// Field 4 is the record id. "[|]" stops split from treating the pipe as
						// alternation.
						removeIds[i] = adapter.getItem(checked.get(i)).toString().split("[|]")[4];
					}
					// Checks are cleared before the reload so old positions do not point at new
					// rows.
					adapter.setCheckedIds(new ArrayList<Integer>());
					longTimeHandler.longTimeHandle(ConferenceHistoryActivity.this, "请稍候", 1);
				}
				adapter.setCheckable(!adapter.isCheckable());
				adapter.notifyDataSetChanged();
			}
		});
	}

	private LongTimeHandler longTimeHandler = new LongTimeHandler() {
		@Override
		protected Message longTimeHandleDoing(int tag) {
			Message msg = new Message();
			if (tag == 1) {
				// Deletion and the query run in the same background step, so the list shown
				// already reflects the deletion.
				new ConferenceControl().removeHistory(UserInfo.getInstance(ConferenceHistoryActivity.this), removeIds);
			}
			msg.obj = new ConferenceControl().queryHistory(UserInfo.getInstance(ConferenceHistoryActivity.this));
			return msg;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onLongTimeHandleDone(Message msg, int tag) {
			List<String> history = (List<String>) msg.obj;
			adapter.setHistoryInfo(history);
			// history must be non-null here.
			findViewById(R.id.conference_his_tv_empty).setVisibility(history.isEmpty() ? View.VISIBLE : View.GONE);
		}
	};
}
