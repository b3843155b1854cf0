/*
 * Caches the two child views of a group list row. Each is looked up by id in the wrapped row view
 * on its first request and reused afterwards.
 */
package com.calvovex.util;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;

public class GroupListHolder {
	private View view;
	private LinearLayout layout;
	private TextView label;
	public GroupListHolder(View view){
		this.view = view;
	}
	
	public LinearLayout getLayout(){
		if(layout == null){
			layout = (LinearLayout) view.findViewById(R.id.groupInfoArea);
		}
		return layout;
	}
	
	public TextView getLabel(){
		if(label == null){
			label = (TextView) view.findViewById(R.id.label);
		}
		return label;
	}
	
	
}
