/*
 * Base list adapter that keeps a checked flag for each row position and applies it to that row's
 * check box. Subclasses build the row in getInnerView. getView then sets the view tagged
 * "multipleCheck" from the map that the toggle and query methods read and write.
 */
package com.calvovex.secondarynum.activity.common.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MultipleChoiceAdapter extends BaseAdapter {

	// 复选框的选择情况
	private Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();

	public void setChecked(Integer position, Boolean isChecked) {
		checkedMap.put(position, isChecked);
	}

	public boolean getCheckde(Integer position) {
		// 未记录的位置视为未选中
		Boolean isChecked = checkedMap.get(position);
		return isChecked != null && isChecked;
	}

	public Map<Integer, Boolean> getCheckedMap() {
		// Returns the live map, so changes made through it alter the adapter's state.
		return checkedMap;
	}

	/**
	 * Order follows HashMap iteration, not position order.
	 */
	public List<Integer> getCheckedList() {
		List<Integer> checkedList = new ArrayList<Integer>();
		for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {
			if (entry.getValue()) {
				checkedList.add(entry.getKey());
			}
		}
		return checkedList;
	}

	public void switchChecked(Integer position) {
		Boolean isChecked = checkedMap.get(position);
		if (isChecked != null) {
			checkedMap.put(position, !isChecked);
		} else {
			// A position never set counts as unchecked, so its first toggle checks it.
			checkedMap.put(position, true);
		}
	}

	protected MultipleChoiceAdapter() {
		super();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View returnView = getInnerView(position, convertView, parent);

		CheckBox checkBox = (CheckBox) returnView.findViewWithTag("multipleCheck");
		// Setting the box every time matters because a recycled convertView may still show another
		// row's state.
		Boolean isChecked = checkedMap.get(position);
		if (isChecked != null) {
			checkBox.setChecked(isChecked);
		} else {
			checkBox.setChecked(false);
		}

		return returnView;
	}

	/**
	 * 如果有复选框 在这里 
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	abstract public View getInnerView(int position, View convertView,
			ViewGroup parent);
}
