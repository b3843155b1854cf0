package com.calvovex.meeting.conact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 可勾选的群组列表（删除群组对话框）
 */
public class GroupAdapter extends BaseAdapter {
	private Context context;
	private List<GroupInfo> groupList = new LinkedList<GroupInfo>();
	/**
	 * These are row positions; setGroupList clears them so they never refer to an earlier list.
	 */
	private List<Integer> checked = new LinkedList<Integer>();

	public GroupAdapter(Context context) {
		this.context = context;
	}

	public void setGroupList(List<GroupInfo> groupList) {
		this.groupList = groupList;
		checked.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groupList.size();
	}

	@Override
	public Object getItem(int position) {
		return groupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.checkable_label, parent, false);
		}
		((TextView) view.findViewById(R.id.label)).setText(groupList.get(position).getName());
		((CheckBox) view.findViewById(R.id.contentCheck)).setChecked(checked.contains(position));
		return view;
	}

	public void setChecked(int position, boolean check) {
		// Integer.valueOf removes the value, not an index; removing and then adding keeps each
		// position at most once.
		checked.remove(Integer.valueOf(position));
		if (check) {
			checked.add(position);
		}
	}

	/** 勾选的群组id（同名合并的组为逗号分隔的多个id） */
	public String[] getCheckedGroups() {
		// Ids come out in the order the rows were checked, not in list order.
		String[] ids = new String[checked.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = groupList.get(checked.get(i)).getId();
		}
		return ids;
	}
}
