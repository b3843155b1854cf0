package com.pririra.android.common.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 限定最大高度的ListView,超出时在内部滚动
 */
public class MaxHeightListView extends ListView {

	private int listViewHeight = -1;

	public MaxHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param listViewHeight 最大高度(像素)
	 */
	public void setListViewHeight(int listViewHeight) {
		this.listViewHeight = listViewHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// -1 or 0 leaves measuring unchanged.
		if (listViewHeight > 0) {
			// AT_MOST lets a short list stay shorter than the limit; a longer list scrolls inside
			// it.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(listViewHeight, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
