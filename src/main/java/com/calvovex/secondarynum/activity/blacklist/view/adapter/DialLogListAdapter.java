/*
 * Renders DialLog records as rows of a multiple-choice list, each row showing a name, a phone
 * number and a date-time formatted as year-month-day hour:minute. The adapter keeps the caller's
 * list reference, so getCount and getInnerView read whatever that list holds at draw time.
 */
package com.calvovex.secondarynum.activity.blacklist.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.blacklist.module.DialLog;
import com.calvovex.secondarynum.activity.common.view.adapter.MultipleChoiceAdapter;
import com.pririra.android.util.DateUtil;

import java.util.List;

public class DialLogListAdapter extends MultipleChoiceAdapter{

	private List<DialLog> dataList;
	private Context	context;
	public DialLogListAdapter(Context context, List<DialLog> dataList){
		this.dataList=dataList;
		this.context=context;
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
	public View getInnerView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a new view has its three TextViews looked up once and cached in a
		// ViewHolder stored as the view's tag, and a reused convertView gets them back from that
		// tag without searching again.
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.blacklist_contactlist_item,null);
			holder.nameTv = (TextView)convertView.findViewById(R.id.tv_contactname);
			holder.phoneNumberTv = (TextView)convertView.findViewById(R.id.tv_phonenumber);
			holder.datetimeTv = (TextView)convertView.findViewById(R.id.tv_datatime);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		DialLog tempData = dataList.get(position);
		
		String name = tempData.getName();
		// A record with no name shows a fixed placeholder label instead of an empty cell.
		if(name == null)
			name = "未知";
		holder.nameTv.setText(name);
		holder.phoneNumberTv.setText(tempData.getPhoneNumber());
		String dateTime = DateUtil.dateFormat(tempData.getDatetime(), "yyyy-MM-dd HH:mm");
		holder.datetimeTv.setText(dateTime);
		return convertView;
	}
	
	private class ViewHolder{
		TextView nameTv;
		TextView phoneNumberTv;
		TextView datetimeTv;
	}

}
