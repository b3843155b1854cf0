// Stand-in for the taptwo ViewFlow widget: a horizontal pager that shows the adapter's view at the
// current position and moves one page per horizontal swipe (or per tick of the auto-flow timer).
package org.taptwo.android.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private int current;
	private ViewSwitchListener listener;
	private CircleFlowIndicator indicator;
	private long timeSpan = 3000;
	private float downX;
	private final int touchSlop;
	private final Runnable autoFlow = new Runnable() {
		public void run() {
			snapTo((current + 1) % adapter.getCount());
			postDelayed(this, timeSpan);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	public void setAdapter(Adapter adapter, int position) {
		this.adapter = adapter;
		removeAllViewsInLayout();
		setSelection(position);
	}

	@Override
	public View getSelectedView() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	/** Shows the page at position (clamped to the adapter), reusing the shown view as convertView. */
	@Override
	public void setSelection(int position) {
		if (adapter.getCount() == 0) {
			return;
		}
		current = Math.max(0, Math.min(position, adapter.getCount() - 1));
		View old = getSelectedView();
		removeAllViewsInLayout();
		View view = adapter.getView(current, old, this);
		addViewInLayout(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
		requestLayout();
		invalidate();
		if (indicator != null) {
			indicator.onSwitched(view, current);
		}
	}

	private void snapTo(int position) {
		if (position < 0 || position >= adapter.getCount() || position == current) {
			return;
		}
		setSelection(position);
		if (listener != null) {
			listener.onSwitched(getSelectedView(), current);
		}
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		this.listener = listener;
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		indicator.setViewFlow(this);
		indicator.onSwitched(getSelectedView(), current);
	}

	/** Only the shown page is built, so there is no side buffer to size. */
	public void setmSideBuffer(int sideBuffer) {
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		removeCallbacks(autoFlow);
		postDelayed(autoFlow, timeSpan);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(autoFlow);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View view = getSelectedView();
		int width = 0, height = 0;
		if (view != null) {
			measureChild(view, widthMeasureSpec, heightMeasureSpec);
			width = view.getMeasuredWidth();
			height = view.getMeasuredHeight();
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View view = getSelectedView();
		if (view != null) {
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
	}

	/** Takes the touch over from the page once it moves sideways past the touch slop. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	/** A swipe to the left shows the next page, to the right the previous one. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - downX) > touchSlop) {
			// The page changes at once with no scroll animation, unlike the taptwo ViewFlow, which
			// scrolls between pages.
			snapTo(ev.getX() < downX ? current + 1 : current - 1);
		}
		return true;
	}
}
