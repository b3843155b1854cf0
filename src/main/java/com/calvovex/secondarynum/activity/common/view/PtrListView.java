package com.calvovex.secondarynum.activity.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.pririra.android.util.DateUtil;

import java.util.Date;

/**
 * 下拉刷新的ListView;第一行是ptrlist_head头部,列表数据的位置因此多1
 */
public class PtrListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 下拉中、松开即刷新、刷新中 */
	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

	private View header, spinner;
	private TextView textTv, updatedTv;
	private int headerHeight;
	private int state;
	/**
	 * -1 means no drag start has been recorded yet.
	 */
	private float startY = -1;
	private long lastRefreshTime;
	private OnRefreshListener refreshListener;

	public PtrListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.ptrlist_head, this, false);
		spinner = header.findViewById(R.id.ptr_spinner);
		textTv = (TextView) header.findViewById(R.id.ptr_text);
		updatedTv = (TextView) header.findViewById(R.id.ptr_last_updated);
		// Measured once with unspecified specs, so headerHeight stays fixed afterwards.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		// A negative top padding equal to the header's height hides it above the list.
		setHeaderPadding(-headerHeight);
		// The header cannot be selected, and it shifts every data position up by one.
		addHeaderView(header, null, false);
		setState(PULL);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** @return 2表示正在刷新 */
	public int getState() {
		return state;
	}

	/** 上次刷新完成的时间(毫秒) */
	public long getLastRefreshTime() {
		return lastRefreshTime;
	}

	/** 显示刷新中的头部 */
	public void onRefreshing() {
		setState(REFRESHING);
		setHeaderPadding(0);
	}

	/** 刷新完成,收起头部 */
	public void onRefreshComplete() {
		lastRefreshTime = System.currentTimeMillis();
		updatedTv.setText(getContext().getString(R.string.ptr_last_updated,
				DateUtil.dateFormat(new Date(lastRefreshTime), "HH:mm:ss")));
		setState(PULL);
		setHeaderPadding(-headerHeight);
	}

	private void setHeaderPadding(int top) {
		header.setPadding(0, top, 0, 0);
	}

	private void setState(int state) {
		this.state = state;
		textTv.setText(state == RELEASE ? R.string.ptr_release_to_refresh
				: state == REFRESHING ? R.string.ptr_refreshing : R.string.ptr_pull_to_refresh);
		spinner.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pulls are ignored while refreshing, until onRefreshComplete.
		if (state != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Tracking starts only when the first row is visible. A MOVE can start it if the
				// DOWN came while the list was scrolled.
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				if (startY >= 0) {
					// Uses half the finger distance. A 300 px drag with a 100 px header gives 150,
					// which exceeds the header height and so means RELEASE.
					int pull = (int) (ev.getY() - startY) / 2;
					setHeaderPadding(Math.max(pull, 0) - headerHeight);
					setState(pull > headerHeight ? RELEASE : PULL);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Only a real lift in the RELEASE state counts. A cancel never triggers a refresh.
				boolean release = state == RELEASE && ev.getAction() == MotionEvent.ACTION_UP;
				startY = -1;
				setHeaderPadding(-headerHeight);
				setState(PULL);
				// 由监听者决定是否真正刷新(调用onRefreshing)
				if (release && refreshListener != null) {
					refreshListener.onRefresh();
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
