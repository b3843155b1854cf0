/*
 * Adapts a list of ReservedDial objects to list rows, each showing the topic, the appointment time
 * as yyyy-MM-dd HH:mm, and a status label. With type 0 an extra add row sits at position 0 and
 * every data row is shifted down by one. With any other type, rows map straight onto the list.
 */
package com.calvovex.secondarynum.activity.reserveddial.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.reserveddial.module.ReservedDial;
import com.pririra.android.util.DateUtil;

import java.util.List;

public class ReservedDialAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ReservedDial> dataList;
	private int type;//0为预约列表，1为预约通话记录列表
	
	public ReservedDialAdapter(Context context, List<ReservedDial> dataList,int type){
		inflater = LayoutInflater.from(context);
		this.dataList = dataList;
		this.type = type;
	}
	
	@Override
	public int getCount() {
		// Example: three dials give 4 rows with type 0 and 3 rows otherwise.
		return type==0?(this.dataList.size()+1):this.dataList.size();
	}

	@Override
	public Object getItem(int index) {
		// With type 0 the index is shifted by one to match getView; the add row has no item.
		if(type == 0){
			return index == 0 ? null : this.dataList.get(index-1);
		}
		return this.dataList.get(index);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(type==0&&position==0){
			// The add row is inflated fresh each time and gets no tag. When it is later recycled
			// for a data row, the getTag() == null check below forces a new inflation instead of a
			// cast to ViewHolder.
			convertView = inflater.inflate(R.layout.blacklist_blacklist_listitemadd, null);
		}else{
			ViewHolder holder;
			if (convertView == null||convertView.getTag() == null) { 
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.reserveddial_diallist_listitem, null);
			
				holder.topicTv = (TextView) convertView.findViewById(R.id.reserveddial_diallist_tv_topic);
				holder.datetimeTv = (TextView) convertView.findViewById(R.id.reserveddial_diallist_tv_datetime);
				holder.statusTv = (TextView) convertView.findViewById(R.id.reserveddial_diallist_tv_status);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ReservedDial tempData;
			if(type == 0){
				// With type 0, position 2 reads dataList index 1, undoing the add row's offset.
				tempData = this.dataList.get(position-1);
			}else{
				tempData = this.dataList.get(position);
			}
			holder.topicTv.setText(tempData.getTopic());
			holder.datetimeTv.setText(DateUtil.dateFormat(tempData.getAppointTime(), "yyyy-MM-dd HH:mm"));
			// Only status codes 0 to 4 set a label, in the order 未发起, 完成, 取消, 失败, 过期.
			switch (tempData.getStatus()) {
			case 0:
				holder.statusTv.setText("未发起");
				break;
			case 1:
				holder.statusTv.setText("完成");
				break;
			case 2:
				holder.statusTv.setText("取消");
				break;
			case 3:
				holder.statusTv.setText("失败");
				break;
			case 4:
				holder.statusTv.setText("过期");
				break;
			}
		}
		return convertView;
	}
	
	private class ViewHolder {  
		
        public TextView topicTv;  
        public TextView datetimeTv;
        public TextView statusTv;
    }  

}
