package com.calvovex.secondarynum.activity.feedback.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.feedback.module.FeedBackMsg;
import com.pririra.android.util.DateUtil;

import java.util.List;

/**
 * 反馈对话列表:发出的建议在右,回复在左
 */
public class FeedBackAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<FeedBackMsg> dataList;

	public FeedBackAdapter(Context context, List<FeedBackMsg> list) {
		inflater = LayoutInflater.from(context);
		this.dataList = list;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The send-status view is hidden once at inflation, and reused rows keep it hidden.
			convertView = inflater.inflate(R.layout.secondsms_dialog_item, null);
			convertView.findViewById(R.id.secondsms_dialog_item_tv_sendstatus).setVisibility(View.GONE);
		}
		FeedBackMsg msg = dataList.get(position);
		boolean send = msg.getType() == FeedBackMsg.TYPE_SEND;
		// Both sides are set on every bind, since a recycled row may have shown the other side.
		show(convertView, send, R.id.secondsms_dialog_item_tv_content_send, R.id.secondsms_dialog_item_iv_arrowsend,
				R.id.secondsms_dialog_item_tv_datetime, msg);
		show(convertView, !send, R.id.secondsms_dialog_item_tv_content_receive, R.id.secondsms_dialog_item_iv_arrowreceive,
				R.id.secondsms_dialog_item_tv_datetime_other, msg);
		return convertView;
	}

	private void show(View row, boolean shown, int contentId, int arrowId, int dateId, FeedBackMsg msg) {
		int visibility = shown ? View.VISIBLE : View.GONE;
		TextView content = (TextView) row.findViewById(contentId);
		TextView date = (TextView) row.findViewById(dateId);
		content.setVisibility(visibility);
		row.findViewById(arrowId).setVisibility(visibility);
		date.setVisibility(visibility);
		content.setText(msg.getContent());
		// A null date shows empty text so that a recycled row does not keep an older date.
		date.setText(msg.getDateTime() == null ? "" : DateUtil.dateFormat(msg.getDateTime(), "yy-MM-dd HH:mm"));
	}
}
