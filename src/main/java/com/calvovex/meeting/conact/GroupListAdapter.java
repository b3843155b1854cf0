/*
 * Backs a list of group names, shows an extra hidden row after the last group, and highlights the
 * selected row. Names longer than 10 GBK bytes are cut and given an ellipsis. refresh swaps in a
 * new list and keeps the selection in range.
 */
package com.calvovex.meeting.conact;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.util.GroupListHolder;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {

	private List<GroupInfo> groupList = null;
	private Context context = null;
	private int selectPosition = -1;
	public GroupListAdapter(Context context,List<GroupInfo> groupList) {
		this.context = context;
		this.groupList = groupList;
	}

	@Override
	public int getCount() {
		// The extra row follows the groups; getItem returns -1 for it and getView hides it.
		return groupList.size()+1;
	}

	@Override
	public Object getItem(int position) {
		if(position == getCount() - 1){
			return -1;
		} else {
			return groupList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View grouplayout;

		// A view without a holder tag is inflated fresh; the tag is set only after a group row is
		// bound.
		if (null == convertView || convertView.getTag() == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			grouplayout = inflater.inflate(R.layout.group_list_item, null);
		} else {
			grouplayout = convertView;
		}

		GroupListHolder holder = (GroupListHolder) grouplayout.getTag();
		if (null == holder) {
			holder = new GroupListHolder(grouplayout);
		}
		if(position == groupList.size()){
			holder.getLayout().setVisibility(View.GONE);
		}else{
			holder.getLayout().setVisibility(View.VISIBLE);
			TextView label = holder.getLabel();
			label.setText(groupList.get(position).getName());
			try {
//				获取组名所占的字节数
				int la_b = label.getText().toString().getBytes("GBK").length;
				if(la_b > 10){
//					用10字节截取组名
					String la_c = bSubstring(groupList.get(position).getName().toString(),10);
					label.setText(la_c+"...");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(selectPosition == position){
				grouplayout.setBackgroundColor(Color.DKGRAY);
			}else{
				grouplayout.setBackgroundColor(Color.BLACK);
			}
			grouplayout.setTag(holder);
		}
		return grouplayout;
	}
	
	/**
	 * Walks the GBK bytes: a byte at an odd index always counts, and one at an even index counts
	 * only when it is nonzero. For "abcdefghijkl" the loop stops at i=10 and returns "abcdefghij".
	 * An odd stopping index is moved to even, back one if the previous byte is nonzero and forward
	 * one otherwise. Returns null if GBK is unsupported.
	 */
	public String bSubstring(String s, int length) {
		try {
			byte[] bytes = s.getBytes("GBK");
			int n = 0; // 表示当前的字节数
			int i = 0; // 要截取的字节数
			for (; i < bytes.length && n < length; i++) {
				// 奇数下标每次计数，偶数下标仅在字节非0时计数
				if (i % 2 == 1) {
					n++;
				} else {
					if (bytes[i] != 0) {
						n++;
					}
				}
			}
			// 如果i为奇数时，处理成偶数
			if (i % 2 == 1) {
				// 前一字节非0时回退一位，否则前进一位
				if (bytes[i - 1] != 0)
					i = i - 1;
				else
					i = i + 1;
			}
			return new String(bytes, 0, i, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Resets the selection to 0 when it falls at or past the end of the new list.
	 */
	public void refresh(List<GroupInfo> groupList){
		this.groupList = groupList;
		if(this.selectPosition>=groupList.size())
			this.selectPosition = 0;
		
		this.notifyDataSetChanged();
	}

	public List<GroupInfo> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<GroupInfo> groupList) {
		this.groupList = groupList;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}
}
