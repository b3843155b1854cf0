package com.pririra.android.common.view.activity.listener;

/**
 * 列表刷新失败时回调;返回true表示已自行处理,跳过默认的视图切换
 */
public interface OnListRefreshFailedListener {
	/**
	 * Returning false lets the default failure view switch run.
	 */
	boolean onFailed();
}
