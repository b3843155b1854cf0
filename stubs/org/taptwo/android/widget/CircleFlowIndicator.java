// Stand-in for the taptwo CircleFlowIndicator: draws one dot per ViewFlow page, the shown page's
// dot opaque and the others faded.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View implements ViewFlow.ViewSwitchListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewFlow viewFlow;
	private int current;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Radius and dot colours are fixed here, while the taptwo indicator reads them from XML
		// attributes.
		radius = 4 * context.getResources().getDisplayMetrics().density;
	}

	void setViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		requestLayout();
	}

	private int count() {
		return viewFlow == null ? 0 : viewFlow.getAdapter().getCount();
	}

	@Override
	public void onSwitched(View view, int position) {
		current = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(
				resolveSize((int) (3 * radius * count()) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize((int) (2 * radius) + 1 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	/** Dots are 2 radii wide with 1 radius between them, centred horizontally. */
	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		float x = (getWidth() - (3 * count - 1) * radius) / 2 + radius;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? 0xFFFFFFFF : 0x66FFFFFF);
			canvas.drawCircle(x + 3 * radius * i, getPaddingTop() + radius, radius, paint);
		}
	}
}
