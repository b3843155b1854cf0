/*
 * Generic base screen that loads a list of T off the main thread and shows one of three views: the
 * list, a blank view or a connection-lost view. onCreate inflates the subclass layout, finds the
 * five views by tag, binds an adapter that hands item rendering to the subclass, and starts the
 * first load. refreshData runs getList on a new thread and posts the result to blockHandler on the
 * main thread, where null counts as failure, an empty list as empty and anything else as success.
 * Each outcome first asks its optional listener, and a true return skips the default visibility
 * switch.
 */
package com.calvovex.secondarynum.activity.blocklist.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pririra.android.common.view.activity.listener.OnListRefreshEmptyListener;
import com.pririra.android.common.view.activity.listener.OnListRefreshFailedListener;
import com.pririra.android.common.view.activity.listener.OnListRefreshSeccussListener;
import com.pririra.android.common.view.adapter.SimpleDataAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ListActivity<T> extends Activity {
	/**
	 * One loading dialog reused across refreshes; a new one is created only when the previous one
	 * is no longer showing.
	 */
	private ProgressDialog mLoadingDialog;
	private View listVi;
	private View blankVi;
	private View connectLostVi;
	private ListView dataLv;
	private TextView emptyTv;
	/**
	 * Backing list given to the adapter once; refreshes change it in place so the adapter keeps
	 * the same reference.
	 */
	private List<T> datas;
	private SimpleDataAdapter<T> adapter;

	
	/**
	 * 成功时的处理方式 
	 */
	private OnListRefreshSeccussListener successListener;
	/**
	 * 空白时的处理方式
	 */
	private OnListRefreshEmptyListener emptyListener;
	/**
	 * 加载失败时的处理方式
	 */
	private OnListRefreshFailedListener failedListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because initData sets the adapter on dataLv, which initView
		// looks up.
		initView();
		initData();
	}
	
	/**
	 * Call getViewdata in this adapter;
	 */
	private class ListExtAdapter extends SimpleDataAdapter<T>{

		/**
		 * Bridges the library adapter to this activity's abstract initViewHolder and getViewData,
		 * so subclasses never write an adapter themselves.
		 */
		public ListExtAdapter(Context context, List<T> dataList, int resource) {
			super(context, dataList, resource);
		}

		@Override
		public void getViewData(int position, Map<String, Object> viewHolder, T data) {
			ListActivity.this.getViewData(position, viewHolder, data);
		}

		@Override
		public Map<String, Object> initViewHolder(View convertView) {
			return ListActivity.this.initViewHolder(convertView);
		}
		
	}
	
	private void initView() {
		setContentView(getContentView());
		View contentView = findViewById(android.R.id.content);
		// Views are found by tag, not id, so the subclass layout must carry these exact tag
		// strings; a missing tag leaves the field null and fails on its first use.
		listVi = contentView.findViewWithTag("listVi");
		blankVi = contentView.findViewWithTag("blankVi");
		connectLostVi = contentView.findViewWithTag("connectLostVi");
		dataLv = (ListView) contentView.findViewWithTag("dataLv");
		emptyTv = (TextView) contentView.findViewWithTag("emptyTv");
		// Tapping the connection-lost view retries the load.
		connectLostVi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				refreshData();
			}
		});
	}

	/**
	 * set tags in your xml file:<br>
	 * listVi <br>
	 * 			blankVi<br>
	 * 			connectLostVi<br>
	 * 			dataLv<br>
	 * 			emptyTv
	 * @return the xml file layout id
	 */
	protected abstract int getContentView();
	
	/**
	 * use Holder to find your ListItem
	 * @param convertView 
	 * @return your ViewHolder
	 */
	protected abstract Map<String, Object> initViewHolder(View convertView);
	
	/**
	 * get data in your own way
	 * @return the list<T.>
	 */
	protected abstract List<T> getList();
	/**
	 * use data to show in ListItem
	 * @param position 
	 * @param viewHolder return your viewholder
	 * @param data 
	 */
	protected abstract void getViewData(int position, Map<String, Object> viewHolder, T data);
	
	private void initData() {
		datas = new ArrayList<T>();
		adapter = new ListExtAdapter(this, datas, getListItemLayout());
		dataLv.setAdapter(adapter);
		refreshData();
	}
	
	/**
	 * ListView Item will  use the viewholder to find the item
	 * @return the list_item layout id
	 */
	protected abstract int getListItemLayout();

	protected void refreshData() {
		// getList runs on this worker thread, so it may block, but it must not touch views.
		new Thread() {
			@Override
			public void run() {
				super.run();
				Message msg=new Message();
				List<T> data=getList();
				msg.obj=data;
				msg.what=1;
				// blockHandler's Looper is the main thread's, because the field is initialised
				// while the activity is being constructed there.
				blockHandler.sendMessage(msg);
			}
		}.start();
		// Called after start, yet the dialog still appears before the result is handled, since the
		// posted message waits until this main-thread call returns.
		showLoadingDialog("请稍候");	
	}

	/**
	 * Only what == 1 is handled; returning false lets Handler.handleMessage run as well.
	 */
	Handler blockHandler=new Handler(new Handler.Callback() {
	
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what==1) {
				dismissLoadingDialog();
				List<T> data=(List<T>) msg.obj;
				// Example: a list of 3 items shows listVi and replaces the adapter contents with
				// those 3.
				if (data!=null) {
					if (data.size()==0) {
						boolean override=false;
						if (emptyListener!=null) {
							// A listener returning true takes over the view switching for this
							// outcome.
							override=emptyListener.onEmpty();
						}
						if (!override) {
							blankVi.setVisibility(View.VISIBLE);
							listVi.setVisibility(View.GONE);
							connectLostVi.setVisibility(View.GONE);	
						}
					}else {
						boolean override=false;
						if (successListener!=null) {
							override=successListener.onSuccess();
						}
						if (!override) {
							blankVi.setVisibility(View.GONE);
							listVi.setVisibility(View.VISIBLE);
							connectLostVi.setVisibility(View.GONE);
						}
						// The contents are replaced even when the success listener overrode the
						// visibility.
						datas.clear();
						datas.addAll(data);
						adapter.notifyDataSetChanged();
					}
				}else {
					boolean override=false;
					if (failedListener!=null) {
						override=failedListener.onFailed();
					}
					if (!override) {
						blankVi.setVisibility(View.GONE);
						listVi.setVisibility(View.GONE);
						connectLostVi.setVisibility(View.VISIBLE);
						// The connection-lost view stays visible until it is tapped, which calls
						// refreshData again.
						Toast.makeText(ListActivity.this, "网络连接失败,请检查网络.", Toast.LENGTH_SHORT).show();
					} 
				}	
			}
			return false;
		}
	});
	
	@Override
	protected void onPause() {
		super.onPause();
		// The dialog closes whenever the activity pauses; the worker thread is not stopped, and
		// its result is still delivered to blockHandler.
		dismissLoadingDialog();
	}
	
	/**
	 * set emptyTv text to show,ued when datas size==0;
	 * @param text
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

	public List<T> getDatas() {
		return datas;
	}
	
	/**
     * 显示加载进度条
     */
    public void showLoadingDialog(String msg) {
        // While a dialog is showing, the call does nothing, so repeated refreshes do not stack
        // dialogs and the new message is not shown.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setMessage(msg);
            // Touching outside closes the dialog but does not cancel the load.
            mLoadingDialog.setCanceledOnTouchOutside(true);
            mLoadingDialog.show();
        }
    }
    /**
     * 关闭加载进度条
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

}
