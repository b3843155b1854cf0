package com.calvovex.secondarynum.activity.dial.controller;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.calvovex.secondarynum.activity.R;

/**
 * 行可滑开的ListView：closeAnimate把滑开的行（swipeFrontView）移回原位，dismiss让行淡出后复原
 */
public class SwipeListView extends ListView {

	private int frontViewId;
	private long animationTime;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
		frontViewId = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
		// The default is 300 ms when the layout does not set swipeAnimationTime.
		animationTime = a.getInteger(R.styleable.SwipeListView_swipeAnimationTime, 300);
		a.recycle();
	}

	/**
	 * Only visible rows have child views, so this returns null for a position scrolled off screen.
	 */
	private View rowAt(int position) {
		return getChildAt(position - getFirstVisiblePosition());
	}

	public void closeAnimate(int position) {
		View row = rowAt(position);
		if (row != null) {
			// With no swipeFrontView set (id 0), the whole row slides back.
			View front = frontViewId == 0 ? row : row.findViewById(frontViewId);
			front.animate().translationX(0).setDuration(animationTime);
		}
	}

	public void dismiss(int position) {
		final View row = rowAt(position);
		if (row == null) {
			return;
		}
		row.animate().alpha(0).setDuration(animationTime).withEndAction(new Runnable() {
			@Override
			public void run() {
				// Opacity is restored so that the row view shows again when the list reuses it.
				row.setAlpha(1);
			}
		});
	}
}
