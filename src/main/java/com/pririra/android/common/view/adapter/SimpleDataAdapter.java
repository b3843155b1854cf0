package com.pririra.android.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 列表适配器:每行由resource布局生成,initViewHolder取出的视图表存在行视图的tag里
 */
public abstract class SimpleDataAdapter<T> extends BaseAdapter {

	private LayoutInflater inflater;
	private List<T> dataList;
	private int resource;

	public SimpleDataAdapter(Context context, List<T> dataList, int resource) {
		this.inflater = LayoutInflater.from(context);
		// The list is held by reference, not copied. After changing it, call notifyDataSetChanged.
		this.dataList = dataList;
		this.resource = resource;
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
		// Ids are positions, so they do not stay with an item when the data changes.
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> viewHolder;
		// Only new rows are inflated and get a holder; recycled rows reuse the map in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(resource, parent, false);
			viewHolder = initViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Map<String, Object>) convertView.getTag();
		}
		// Runs for new and recycled rows alike, so it must set every view in the holder.
		getViewData(position, viewHolder, dataList.get(position));
		return convertView;
	}

	public abstract Map<String, Object> initViewHolder(View convertView);

	public abstract void getViewData(int position, Map<String, Object> viewHolder, T data);
}
