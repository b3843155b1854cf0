/*
 * Shows the announcement list by supplying ListExtActivity with a data source, the screen and row
 * layouts, and the binding of a SecNotify to a row. Opening the screen clears the
 * unread-announcement flag kept by NotifyManager and sets the head bar title from the activity
 * title. Rows show the title, the content and the creation time.
 */
package com.calvovex.secondarynum.activity.notifycenter.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.view.HeadBar;
import com.calvovex.secondarynum.activity.notifycenter.controller.NotifyManager;
import com.calvovex.secondarynum.activity.notifycenter.module.SecNotify;
import com.pririra.android.common.view.activity.ListExtActivity;
import com.pririra.android.util.DateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotifyCenterActivity extends ListExtActivity<SecNotify> {

	private HeadBar headBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headBar = new HeadBar(this);
		headBar.setCustomTitle(this.getTitle().toString(), true);
		// The unread flag is cleared as soon as the screen is created, whether or not the list
		// later loads.
		NotifyManager.setNotReadNotify(this, false);
	}

	@Override
	protected List<SecNotify> getList() {
		// Passes on NotifyManager's result unchanged, including null when the request or parsing
		// fails.
		return NotifyManager.getNotifies(this);
	}

	@Override
	protected int getContentView() {
		return R.layout.secnofity_main;
	}

	@Override
	protected int getListItemLayout() {
		return R.layout.secnotify_main_item;
	}

	@Override
	protected Map<String, Object> initViewHolder(View convertView) {
		// The keys "datetime", "msg" and "title" must match the lookups in getViewData, or the
		// casts there get null.
		Map<String, Object> viewHolder = new HashMap<String, Object>();
		
		viewHolder.put("datetime", convertView.findViewById(R.id.secnotify_mian_item_tv_datetime));
		viewHolder.put("msg", convertView.findViewById(R.id.secnotify_mian_item_tv_msg));
		viewHolder.put("title", convertView.findViewById(R.id.secnotify_mian_item_tv_title));
		return viewHolder;
	}

	@Override
	protected void getViewData(int position, Map<String, Object> viewHolder, SecNotify data) {
		// The creation time is formatted with the same pattern NotifyManager uses when parsing it.
		String dateTime = DateUtil.dateFormat(data.getCreatTime(), "yyyy-MM-dd HH:mm:ss");
		((TextView) viewHolder.get("datetime")).setText(dateTime);
		((TextView) viewHolder.get("msg")).setText(data.getMessageContent());
		((TextView) viewHolder.get("title")).setText(data.getMessageTitle());
	}

}
