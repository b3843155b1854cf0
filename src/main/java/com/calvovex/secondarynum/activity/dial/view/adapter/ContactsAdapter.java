/*
 * Shows phone contacts as search results, one row each with name, pinyin and number, and
 * highlights the matched part according to the contact's match type. Types 1, 2 and 4 color the
 * range from getMatchStart to getMatchEnd in the number, pinyin or name. Type 3 colors single
 * pinyin characters listed in getPositions. Any other type shows the plain name, pinyin and
 * number.
 */
package com.calvovex.secondarynum.activity.dial.view.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.dial.module.PhoneContact;

import java.util.List;

public class ContactsAdapter extends BaseAdapter 
{
	/**
	 * Held by reference, never copied, so the caller's changes show after a redraw.
	 */
	private List<PhoneContact> dataList;
	private LayoutInflater inflater;
	private Context context;
	
	public ContactsAdapter(Context context, List<PhoneContact> dataList) 
	{
		this.inflater = LayoutInflater.from(context);
		this.dataList = dataList;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return this.dataList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}
	
	@Override
	public View getView(int location, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		// A view without a tag is inflated fresh instead of being reused.
		if(convertView == null || convertView.getTag() == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dialplate_contactitem, null);
			
			holder.nameTv = (TextView) convertView.findViewById(R.id.dialplate_contactitem_tv_name);
			holder.pinyinTv = (TextView) convertView.findViewById(R.id.dialplate_contactitem_tv_pinyin);
			holder.phoneNumberTv = (TextView) convertView.findViewById(R.id.dialplate_contactitem_tv_phonenumber);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		PhoneContact contact = dataList.get(location);
		
		// These defaults are set before the switch, so a recycled row drops the highlighting and
		// hidden number line left from the contact it showed before.
		holder.nameTv.setText(contact.getContactName());
		holder.phoneNumberTv.setText(contact.getPhoneNumber());
		holder.pinyinTv.setText(contact.getPinyinAll());
		holder.phoneNumberTv.setVisibility(View.VISIBLE);
		
		// 根据搜索类型给搜索结果的字符串设置不同颜色.
		switch (contact.getMatchType()) 
		{
			// Moves the highlighted number into the pinyin line and hides the number line, which
			// keeps its space because it is INVISIBLE, not GONE.
			case 1:
				SpannableStringBuilder numberStr = new SpannableStringBuilder(contact.getPhoneNumber());
				// The span starts at getMatchStart and ends before getMatchEnd. For example,
				// 13812345678 with start 3 and end 7 colors "1234". Both indices must lie within
				// the text or setSpan throws.
				numberStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_adapter)), 
										contact.getMatchStart(), contact.getMatchEnd(), 
										Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.pinyinTv.setText(numberStr);
				holder.phoneNumberTv.setVisibility(View.INVISIBLE);
				break;
			case 2:
				SpannableStringBuilder pinyinStr = new SpannableStringBuilder(contact.getPinyinAll());
				pinyinStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_adapter)), 
										contact.getMatchStart(), contact.getMatchEnd(), 
										Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.pinyinTv.setText(pinyinStr);
				holder.phoneNumberTv.setText(contact.getPhoneNumber());
				holder.phoneNumberTv.setVisibility(View.VISIBLE);
				break;
			case 3:
				SpannableStringBuilder pinyinSimpleStr = new SpannableStringBuilder(contact.getPinyinAll());
				// Colors one character per listed position and stops at getMatchEnd or the array
				// length, whichever is smaller; positions {0,4,9} with matchEnd 2 color only
				// characters 0 and 4.
				for (int i = 0; i < contact.getMatchEnd() && i < contact.getPositions().length; i++) 
				{
					pinyinSimpleStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_adapter)), 
											contact.getPositions()[i], contact.getPositions()[i] + 1, 
											Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				holder.pinyinTv.setText(pinyinSimpleStr);
				holder.phoneNumberTv.setText(contact.getPhoneNumber());
				holder.phoneNumberTv.setVisibility(View.VISIBLE);
				break;
			case 4:
				SpannableStringBuilder nameStr = new SpannableStringBuilder(contact.getContactName());
				nameStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_adapter)), 
									contact.getMatchStart(), contact.getMatchEnd(), 
									Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				// Highlights the name and clears the pinyin line; the number line keeps the value
				// set above.
				holder.nameTv.setText(nameStr);
				holder.pinyinTv.setText("");
			default:
				break;
		}
		
		return convertView;
	}
	
	private class ViewHolder
	{
		public TextView nameTv;
		public TextView pinyinTv;
		public TextView phoneNumberTv;
	}
}
