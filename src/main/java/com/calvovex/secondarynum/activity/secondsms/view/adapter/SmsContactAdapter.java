/*
 * Shows one row per SecondSmsContact in a SwipeListView. Each row has the name (or the phone
 * number when the name is empty), the message count, an unread label, the last content and the
 * formatted last date. A row's delete action removes that number's messages through
 * SecondSmsManager, then closes and dismisses the row with the swipe list's animation.
 */
package com.calvovex.secondarynum.activity.secondsms.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.dial.controller.SwipeListView;
import com.calvovex.secondarynum.activity.secondsms.controller.SecondSmsManager;
import com.calvovex.secondarynum.activity.secondsms.module.SecondSmsContact;

import java.util.List;

public class SmsContactAdapter extends ArrayAdapter<SecondSmsContact> {

	/**
	 * The same list passed to ArrayAdapter, so positions here match the rows shown.
	 */
	private List<SecondSmsContact> dataList;
	private SecondSmsManager smsManager;
	private Context context;
	private LayoutInflater inflater;
	private SwipeListView mSwipeListView;

	/**
	 * Caches a row's views in its tag so findViewById runs only when a row is inflated.
	 */
	private class ViewHolder {
		public TextView contactNameTv;
		public TextView countTv;
		public TextView contentTv;
		public TextView notReadCountTv;
		public TextView lastDateTv;
		public TextView delete;
	}

	public SmsContactAdapter(Context context, int textViewResourceId,
			List<SecondSmsContact> objects, SwipeListView contactsLv, SecondSmsManager smsManager) {
		super(context, textViewResourceId, objects);
		dataList = objects;
		mSwipeListView = contactsLv;
		this.context = context;
		this.smsManager = smsManager;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.secondsms_main_item_row, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.contactNameTv = (TextView) convertView
					.findViewById(R.id.secondsms_main_item_tv_contactname);
			viewHolder.countTv = (TextView) convertView
					.findViewById(R.id.secondsms_main_item_tv_count);
			viewHolder.contentTv = (TextView) convertView
					.findViewById(R.id.secondsms_main_item_tv_content);
			viewHolder.notReadCountTv = (TextView) convertView
					.findViewById(R.id.secondsms_main_item_tv_notreadcount);
			viewHolder.lastDateTv = (TextView) convertView
					.findViewById(R.id.secondsms_main_item_tv_datetime);
			viewHolder.delete = (TextView) convertView.findViewById(R.id.example_row_b_action_2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Bound again on every call because a recycled row can show a different position, and the
		// listener captures position.
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SecondSmsContact contact = dataList.get(position);
				BaseHelper.log("--------adapter",position + "");
				// Stored messages are removed before the close and dismiss animations start.
				smsManager.removeMsgByPhoneNumber(contact.getPhoneNumber());
				mSwipeListView.closeAnimate(position);//when you touch "Delete", the item will be closed firstly
				mSwipeListView.dismiss(position);//start delete animation
			}
		});
		SecondSmsContact tempData = dataList.get(position);
		String name = tempData.getContactName();
		// The name must be non-null; an empty name falls back to the phone number.
		if(name.equals("")){
			name = tempData.getPhoneNumber();
		}
		viewHolder.contactNameTv.setText(name);
		// A count of 5 shows as "(5)".
		viewHolder.countTv.setText("("
				+ String.valueOf(tempData.getCount()) + ")");
		// The unread label appears only for counts above zero and is otherwise cleared, so a
		// recycled row keeps no stale text.
		if(tempData.getNotReadCount() > 0){
			viewHolder.notReadCountTv.setText(" "+tempData.getNotReadCount()+"条未读");
		}else{
			viewHolder.notReadCountTv.setText("");
		}
		viewHolder.contentTv.setText(tempData.getContent());
		String dateTime = StringUtils.getCustomDateTime(tempData.getLastDate());
		viewHolder.lastDateTv.setText(dateTime);
		return convertView;
	}
	
}
