/*
 * Binds a list of SecondSms messages to conversation rows whose layout holds both a received and a
 * sent bubble. Type 2 shows the received bubble and its date while hiding the sent widgets; type 1
 * shows the sent bubble, its date and a status icon chosen from the status code. Rows of any other
 * type keep the visibility they already had. Dates are formatted through DateUtil with the pattern
 * "yy-MM-dd HH:mm".
 */
package com.calvovex.secondarynum.activity.secondsms.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.secondsms.module.SecondSms;
import com.pririra.android.util.DateUtil;

import java.util.List;

/**
 * 短信对话框的显示
 * 
 */
public class SmsDialogAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SecondSms> dataList;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            短信对话内容列表数据
	 */
	public SmsDialogAdapter(Context context, List<SecondSms> list) {
		inflater = LayoutInflater.from(context);
		// The list is held by reference; callers change it and then refresh the adapter.
		this.dataList = list;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int location) {
		return dataList.get(location);
	}

	@Override
	public long getItemId(int location) {
		// Every row reports the same id of 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Views without a holder tag are inflated fresh and tagged, so later reuse can skip the
		// lookups.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.secondsms_dialog_item, null);
			holder.contentReceiveTv = (TextView) convertView
					.findViewById(R.id.secondsms_dialog_item_tv_content_receive);
			holder.contentSendTv = (TextView) convertView
					.findViewById(R.id.secondsms_dialog_item_tv_content_send);
			holder.arrowReceiveIv = (ImageView) convertView
					.findViewById(R.id.secondsms_dialog_item_iv_arrowreceive);
			holder.arrowSendIv = (ImageView) convertView
					.findViewById(R.id.secondsms_dialog_item_iv_arrowsend);
			holder.arrowReceiveIv = (ImageView) convertView
					.findViewById(R.id.secondsms_dialog_item_iv_arrowreceive);
			holder.lastDateTv = (TextView) convertView
					.findViewById(R.id.secondsms_dialog_item_tv_datetime);
			holder.lastDateTvoth = (TextView) convertView
					.findViewById(R.id.secondsms_dialog_item_tv_datetime_other);
			holder.sendStatusTv = (ImageView) convertView
					.findViewById(R.id.secondsms_dialog_item_tv_sendstatus);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		/** 从对象数组中获取短信列表数据 **/
		SecondSms tempData = dataList.get(position);

		// On the received side the sent widgets become INVISIBLE and still take up layout space,
		// while the sent side below uses GONE, which removes the received widgets from layout.
		if (tempData.getType() == 2) {// 接收
			holder.sendStatusTv.setVisibility(View.INVISIBLE);
			holder.contentSendTv.setVisibility(View.INVISIBLE);
			holder.arrowSendIv.setVisibility(View.INVISIBLE);
			holder.lastDateTv.setVisibility(View.INVISIBLE);

			holder.contentReceiveTv.setVisibility(View.VISIBLE);
			holder.arrowReceiveIv.setVisibility(View.VISIBLE);
			holder.lastDateTvoth.setVisibility(View.VISIBLE);

			String dateTimeOth = DateUtil.dateFormat(tempData.getDatetime(),
					"yy-MM-dd HH:mm");
			holder.lastDateTvoth.setText(dateTimeOth);

			holder.contentReceiveTv.setText(tempData.getContent());

		} else if (tempData.getType() == 1) {// 发送
			holder.contentSendTv.setVisibility(View.VISIBLE);
			holder.sendStatusTv.setVisibility(View.INVISIBLE);
			holder.arrowSendIv.setVisibility(View.VISIBLE);
			holder.lastDateTv.setVisibility(View.VISIBLE);

			holder.contentReceiveTv.setVisibility(View.GONE);
			holder.arrowReceiveIv.setVisibility(View.GONE);
			holder.lastDateTvoth.setVisibility(View.GONE);
			String dateTime = DateUtil.dateFormat(tempData.getDatetime(),
					"yy-MM-dd HH:mm");
			holder.lastDateTv.setText(dateTime);
			holder.contentSendTv.setText(tempData.getContent());
			// Status 4 shows the failure icon and 1 shows the sending icon. Because the icon was
			// hidden just above, status 5 and any unlisted status leave it hidden, and statuses 2
			// and 3 find it already hidden.
			if (tempData.getStatus() == 4) {
				holder.sendStatusTv.setImageResource(R.drawable.sms_send_fail);
				holder.sendStatusTv.setVisibility(View.VISIBLE);
			} else if (tempData.getStatus() == 5) {
				// 状态5不改变发送状态图标
			} else if (tempData.getStatus() == 3) {
				// isShown is true only when this view and all its ancestors are visible.
				if (holder.sendStatusTv.isShown()) {
					holder.sendStatusTv.setVisibility(View.INVISIBLE);
				}

			} else if (tempData.getStatus() == 1) {
				holder.sendStatusTv.setImageResource(R.drawable.sms_sending);
				holder.sendStatusTv.setVisibility(View.VISIBLE);
			} else if (tempData.getStatus() == 2) {
				if (holder.sendStatusTv.isShown()) {
					holder.sendStatusTv.setVisibility(View.INVISIBLE);
				}
			}
		}

		// The returned row has its visibility set again on every bind, because reused rows may
		// come from either message type.
		return convertView;
	}

	/**
	 * ViewHolder用于缓存组件
	 * 
	 * 
	 */
	private class ViewHolder {
		/** 短信接收方主体 **/
		public TextView contentReceiveTv;
		/** 短信发送方主体 **/
		public TextView contentSendTv;
		/** 短信接收数据提示箭头 **/
		public ImageView arrowReceiveIv;
		/** 短信发送数据提示箭头 **/
		public ImageView arrowSendIv;
		/** 短信发送时间 **/
		public TextView lastDateTv;
		/** 短信接收时间 **/
		public TextView lastDateTvoth;
		/** 短信发送状态显示组件 **/
		public ImageView sendStatusTv;
	}

}
