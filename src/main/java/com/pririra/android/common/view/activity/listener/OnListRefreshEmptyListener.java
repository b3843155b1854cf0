package com.pririra.android.common.view.activity.listener;

/**
 * 列表刷新空数据时回调;返回true表示已自行处理,跳过默认的视图切换
 */
public interface OnListRefreshEmptyListener {
	/**
	 * Returning false lets the default empty-list view switch run.
	 */
	boolean onEmpty();
}
