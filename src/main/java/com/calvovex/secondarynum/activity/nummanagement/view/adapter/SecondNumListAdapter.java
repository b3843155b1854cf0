package com.calvovex.secondarynum.activity.nummanagement.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.pririra.android.common.view.adapter.SimpleDataAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 备选第二号码列表;给出搜索号码时,号码中与之相同的部分标红
 */
public class SecondNumListAdapter extends SimpleDataAdapter<String> {

	private String searchNum;

	public SecondNumListAdapter(List<String> numbers, Context context) {
		this(numbers, null, context);
	}

	public SecondNumListAdapter(List<String> numbers, String searchNum, Context context) {
		super(context, numbers, R.layout.nummanagerment_secondnumsearch_listitem);
		this.searchNum = searchNum;
	}

	@Override
	public Map<String, Object> initViewHolder(View convertView) {
		Map<String, Object> viewHolder = new HashMap<String, Object>();
		viewHolder.put("number", convertView.findViewById(R.id.nummanagerment_secondnumsearch_listitem_tv_number));
		return viewHolder;
	}

	@Override
	public void getViewData(int position, Map<String, Object> viewHolder, String data) {
		// A new SpannableString is built on each bind, so recycled rows carry no old highlight.
		SpannableString text = new SpannableString(data);
		// Null or empty search text highlights nothing. Otherwise the last occurrence is marked:
		// for 13812312 with 12, the span is 6 to 8, end exclusive.
		int start = searchNum == null || searchNum.length() == 0 ? -1 : data.lastIndexOf(searchNum);
		if (start >= 0) {
			text.setSpan(new ForegroundColorSpan(Color.RED), start, start + searchNum.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		((TextView) viewHolder.get("number")).setText(text);
	}
}
