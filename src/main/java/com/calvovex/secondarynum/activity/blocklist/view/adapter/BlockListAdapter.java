/*
 * Adapter that shows block-log entries as rows with contact name, phone number and formatted time.
 * getView inflates a row only when no recycled view is passed in, caches its three text views in a
 * ViewHolder stored as the view's tag, and refills them from the entry at that position.
 */
package com.calvovex.secondarynum.activity.blocklist.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.blocklist.module.BlockLogItem;
import com.pririra.android.util.DateUtil;

import java.util.List;

public class BlockListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<BlockLogItem> dataList;
	
	public BlockListAdapter(Context context, List<BlockLogItem> dataList) {
		inflater = LayoutInflater.from(context);
		// The list is kept by reference, so changes the caller makes show after
		// notifyDataSetChanged.
		this.dataList = dataList;
	}
	

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			// Inflated without a parent, so layout_ attributes on the row's root element are
			// ignored.
			convertView = inflater.inflate(R.layout.blocklist_blocklistitem, null);
			
			holder.nameTv = (TextView) convertView.findViewById(R.id.blocklist_blocklistitem_tv_contactname);
			holder.phoneNumberTv = (TextView) convertView.findViewById(R.id.blocklist_blocklistitem_tv_phonenumber);
			holder.datetimeTv = (TextView) convertView.findViewById(R.id.blocklist_blocklistitem_tv_datetime);
			
			convertView.setTag(holder);

		} else {
			// Recycled rows already carry their holder, so the findViewById lookups happen once
			// per row view.
			holder = (ViewHolder) convertView.getTag();
		}
		
		BlockLogItem tempData = dataList.get(position);
		
		holder.nameTv.setText(tempData.getContactName());
		holder.phoneNumberTv.setText(tempData.getPhoneNumber());
		// 格式化时间
		String dateTime = DateUtil.dateFormat(tempData.getDatetime(), "yyyy-MM-dd HH:mm");
		holder.datetimeTv.setText(dateTime);

		return convertView;
	}

	private class ViewHolder {
		public TextView nameTv;
		public TextView phoneNumberTv;
		public TextView datetimeTv;
	}

}
