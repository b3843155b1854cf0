package com.calvovex.meeting.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 联系人列表右侧的A-Z索引条；列表的适配器须实现SectionIndexer，分节为LETTERS。
 */
public class SideBar extends View {
	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private ListView list;
	private TextView dialogText;
	private Paint paint = new Paint();

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListView(ListView list) {
		this.list = list;
	}

	public void setTextView(TextView dialogText) {
		this.dialogText = dialogText;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float perHeight = getHeight() / (float) LETTERS.length;
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		paint.setTextSize(perHeight * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			// The y value is the baseline at the bottom of each letter's band.
			canvas.drawText(LETTERS[i], (getWidth() - paint.measureText(LETTERS[i])) / 2, perHeight * (i + 1), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The touch y picks a letter band. For example, with height 540 and y 110: 110 / 540 * 27
		// = 5.5, which truncates to 5 ('F').
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		// The index is clamped because a drag can go above or below the view.
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (dialogText != null) {
				dialogText.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		if (dialogText != null) {
			dialogText.setText(LETTERS[index]);
			dialogText.setVisibility(View.VISIBLE);
		}
		// setListView must be called before any touch reaches here; a -1 position leaves the list
		// where it is.
		if (list.getAdapter() instanceof SectionIndexer) {
			int position = ((SectionIndexer) list.getAdapter()).getPositionForSection(index);
			if (position >= 0) {
				list.setSelection(position);
			}
		}
		return true;
	}
}
