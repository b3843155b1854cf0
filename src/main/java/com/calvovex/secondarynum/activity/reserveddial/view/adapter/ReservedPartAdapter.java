/*
 * Adapts a list of ReservedPart participants to rows showing a name and a number, with a per-row
 * delete button shown only when enable is true. Pressing delete removes the entry from the same
 * list object passed to the constructor and refreshes the view, so the owner of that list sees the
 * removal.
 */
package com.calvovex.secondarynum.activity.reserveddial.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.reserveddial.module.ReservedPart;

import java.util.List;

public class ReservedPartAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ReservedPart> dataList;
	private boolean enable;//编辑状态
	
	public ReservedPartAdapter(Context context, List<ReservedPart> dataList,boolean enable){
		this.inflater = LayoutInflater.from(context);
		this.dataList = dataList;
		this.enable = enable;
	}
	
	@Override
	public int getCount() {
		return this.dataList.size();
	}

	@Override
	public Object getItem(int index) {
		return this.dataList.get(index);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null||convertView.getTag() == null) { 
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.reserveddial_diallist_reservedpartitem, null);
		
			holder.nameTv = (TextView) convertView.findViewById(R.id.reserveddial_diallist_reservedpartitem_tv_name);
			holder.numberTv = (TextView) convertView.findViewById(R.id.reserveddial_diallist_reservedpartitem_tv_number);
			holder.deleteBtn = (Button) convertView.findViewById(R.id.reserveddial_diallist_reservedpartitem_btn_delete);
			// enable is fixed at construction, so setting visibility only when a row is first
			// inflated also covers recycled rows.
			if(enable){
				holder.deleteBtn.setVisibility(View.VISIBLE);
			}else{
				holder.deleteBtn.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ReservedPart tempData = this.dataList.get(position);
		// A null or empty name falls back to the number, so the number then appears in both
		// fields.
		if(tempData.getCallName() == null||tempData.getCallName().equals("")){
			if(tempData.getCallNumber() != null){
				holder.nameTv.setText(tempData.getCallNumber());
			}
		}else{
			holder.nameTv.setText(tempData.getCallName());
		}
		if(tempData.getCallNumber() != null){
			holder.numberTv.setText(tempData.getCallNumber());
		}
		// A new listener is attached on every call because recycled rows change position; it
		// captures the final position parameter of this call.
		holder.deleteBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				ReservedPartAdapter.this.dataList.remove(position);
				ReservedPartAdapter.this.notifyDataSetChanged();
			}});
		return convertView;
	}
	

	private class ViewHolder {  
		
        public TextView nameTv;  
        public TextView numberTv;
        public Button deleteBtn;
    }  

}
