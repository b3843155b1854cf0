/*
 * Generic list screen that loads items through a background task and shows one of three panels
 * depending on the outcome. onCreate builds the views from tagged children of the subclass layout,
 * binds an adapter to a shared list and then starts a load. getList runs in NetTask's background
 * step, and onPostExecute either copies a non-empty result into the shared list or shows the empty
 * or failure panel when the result is empty or null. Optional listeners can take over panel
 * switching by returning true, and tapping the failure panel reloads.
 */
package com.pririra.android.common.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pririra.android.common.entity.SimpleResult;
import com.pririra.android.common.view.activity.listener.OnListRefreshEmptyListener;
import com.pririra.android.common.view.activity.listener.OnListRefreshFailedListener;
import com.pririra.android.common.view.activity.listener.OnListRefreshSeccussListener;
import com.pririra.android.common.view.adapter.SimpleDataAdapter;
import com.pririra.android.common.view.task.ProgressTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 增强列表Activity,extends Activity,支持刷新结果监听器
 */
public abstract class ListExtActivity<T> extends Activity {

	private OnListRefreshSeccussListener successListener;// 网络成功时回调
	private OnListRefreshEmptyListener emptyListener;// 空数据时回调
	private OnListRefreshFailedListener failedListener;// 网络失败时回调

	private View listVi;// 最外层
	private View blankVi;// 空数据时显示
	private View connectLostVi;// 初始和联网失败时，显示
	private ListView dataLv;// 列表List
	private TextView emptyTv;// 空时显示文字

	private SimpleDataAdapter<T> adapter;// 列表适配器
	private List<T> datas;// 数据列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because initData sets the adapter on dataLv, which only
		// initView looks up.
		initView();
		initData();
	}

	protected abstract int getContentView();

	protected abstract int getListItemLayout();

	protected abstract List<T> getList();

	protected abstract void getViewData(int index,
			Map<String, Object> viewHolder, T data);

	protected abstract Map<String, Object> initViewHolder(View view);

	private void initView() {
		setContentView(getContentView());
		// 设置所有视图对象
		View contentView = findViewById(android.R.id.content);
		// Views are found by tag strings, so the layout from getContentView must tag its children
		// listVi, blankVi, connectLostVi, dataLv and emptyTv; a missing tag leaves the field null
		// and fails at its first use, for example setOnClickListener on connectLostVi just below.
		listVi = contentView.findViewWithTag("listVi");
		blankVi = contentView.findViewWithTag("blankVi");
		connectLostVi = contentView.findViewWithTag("connectLostVi");
		dataLv = (ListView) contentView.findViewWithTag("dataLv");
		emptyTv = (TextView) contentView.findViewWithTag("emptyTv");

		// 添加网络连接失败的点击刷新监听
		connectLostVi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				refreshData();
			}
		});
	}

	private void initData() {
		// 初始化数据和添加适配器
		datas = new ArrayList<T>();
		// datas is handed to the adapter once and never reassigned; each refresh clears and
		// refills this same list, then notifies the adapter.
		adapter = new ListExtAdapter(this, datas, this.getListItemLayout());
		dataLv.setAdapter(adapter);
		refreshData();
	}

	/**
	 * Forwards item binding to the activity's abstract getViewData and initViewHolder, so
	 * subclasses supply row logic without writing an adapter.
	 */
	private class ListExtAdapter extends SimpleDataAdapter<T> {

		public ListExtAdapter(Context context, List<T> dataList, int resource) {
			super(context, dataList, resource);
		}

		@Override
		public void getViewData(int index, Map<String, Object> viewHolder, T data) {
			ListExtActivity.this.getViewData(index, viewHolder, data);
		}

		@Override
		public Map<String, Object> initViewHolder(View view) {
			return ListExtActivity.this.initViewHolder(view);
		}
	}

	/**
	 * Each call creates and runs a new NetTask; it also serves as the tap handler of the failure
	 * panel, and subclasses may override it.
	 */
	protected void refreshData() {
		NetTask task = new NetTask(this);
		task.execute();
	}

	private class NetTask extends ProgressTask<String, String, SimpleResult> {

		/**
		 * Holds what getList returned: null selects the failure branch, an empty list the blank
		 * branch, and anything else the list branch.
		 */
		private List<T> data;

		public NetTask(Context context) {
			super(context);
		}

		@Override
		protected SimpleResult doInBackground(String... arg0) {
			// getList is called in the task's background step and its return is kept in the field;
			// the SimpleResult returned here is null on this path.
			data = getList();
			return null;
		}

		@Override
		protected void onPostExecute(SimpleResult result) {
			if (null != data) {
				if (data.size() != 0) {
					boolean over = false;
					if (successListener != null) {
						// A listener returning true skips the panel switch, but the list contents
						// are still replaced below; for example, if onSuccess returns true, the
						// panels stay as they were while datas still receives the new items.
						over = successListener.onSuccess();
					}
					if (!over) {
						blankVi.setVisibility(View.GONE);
						listVi.setVisibility(View.VISIBLE);
						connectLostVi.setVisibility(View.GONE);
					}
					// Clearing and then adding keeps the adapter's list object; in the empty and
					// failure branches datas keeps its previous items.
					datas.clear();
					datas.addAll(data);
					adapter.notifyDataSetChanged();
				} else {
					boolean over = false;
					if (emptyListener != null) {
						over = emptyListener.onEmpty();
					}
					if (!over) {
						blankVi.setVisibility(View.VISIBLE);
						listVi.setVisibility(View.GONE);
						connectLostVi.setVisibility(View.GONE);
					}
				}
			} else {
				boolean over = false;
				if (failedListener != null) {
					over = failedListener.onFailed();
				}
				if (!over) {
					blankVi.setVisibility(View.GONE);
					listVi.setVisibility(View.GONE);
					connectLostVi.setVisibility(View.VISIBLE);
					// Shown only when no failure listener took over, together with the tappable
					// connectLostVi panel for retrying.
					Toast.makeText(ListExtActivity.this, "网络连接失败,请检查网络.",
							Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * emptyTv is set only in initView, so this works only once onCreate has built the views.
	 */
	protected void setEmptyText(CharSequence text) {
		emptyTv.setText(text);
	}

	public OnListRefreshSeccussListener getSuccessListener() {
		return successListener;
	}

	public void setSuccessListener(OnListRefreshSeccussListener successListener) {
		this.successListener = successListener;
	}

	public OnListRefreshEmptyListener getEmptyListener() {
		return emptyListener;
	}

	public void setEmptyListener(OnListRefreshEmptyListener emptyListener) {
		this.emptyListener = emptyListener;
	}

	public OnListRefreshFailedListener getFailedListener() {
		return failedListener;
	}

	public void setFailedListener(OnListRefreshFailedListener failedListener) {
		this.failedListener = failedListener;
	}

	/**
	 * Returns the list the adapter displays, so changing it alters what the list shows after the
	 * next notify.
	 */
	public List<T> getDatas() {
		return datas;
	}
}
