/*
 * Shows one of several views, found by id under a parent view, hiding the current one on each
 * toggle.
 */
package com.calvovex.meeting.commons;

import android.view.View;

public class MultiStatusBut {
	private int[] views=null;
	private int curId=0;
	private View context=null;
	public MultiStatusBut(View contextView,int[] ids){
		views=ids;
		// ids must be non-empty; the first id starts as current, so the first toggle hides and
		// then shows that same view.
		curId=ids[0];
		context=contextView;
		toggle(ids[0]);
	}
	public void toggle(int id){
		
		context.findViewById(curId).setVisibility(View.GONE);
		curId=id;
		context.findViewById(id).setVisibility(View.VISIBLE);
	}
	public void setOnClickListener(View.OnClickListener lis){
		for(int id:views){
			context.findViewById(id).setOnClickListener(null);
			context.findViewById(id).setOnClickListener(lis);
		}
	}
}
