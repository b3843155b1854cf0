package com.calvovex.meeting.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;

public class SelectableItemView {
	
	ImageView iconView  = null;
	TextView  textView  = null;
	 
	/**
	 * Does not create any views; iconView and textView stay null.
	 */
	public SelectableItemView(int iconRes, String text) {
		
	}
	
	public SelectableItemView(Context context, int iconRes, String text, ViewGroup parent, Object tag) {
		generateView(context, iconRes, text,true, parent, tag);
	}
	
	/**
	 * The item is inflated on its own and then added to a non-null parent, so the tag
	 * is set on the item and the lookups find the ids inside that item.
	 */
	public void generateView(Context context, int iconRes, String text, boolean showIcon, ViewGroup parent, Object tag) {
		View layout = ((LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.selectable_item, parent, false);
		if (parent != null) {
			parent.addView(layout);
		}
		layout.setTag(tag);			
		if (showIcon) {
			this.iconView = (ImageView)layout.findViewById(R.id.itemIconImg);
			this.iconView.setImageResource(iconRes);
		}
		this.textView = (TextView)layout.findViewById(R.id.itemDescTxt);		
		this.textView.setText(text);
	}
}
